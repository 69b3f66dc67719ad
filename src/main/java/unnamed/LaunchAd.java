/*
 * Builds a launch ad from a parsed map by casting each value. start_time, end_time and
 * display_times must be present as Numbers: a missing key fails with NullPointerException, and a
 * value of the wrong type fails with ClassCastException.
 */
package unnamed;

import java.util.Map;

/**
 * 启动广告（launchad/info 的 data，也是本地缓存的格式）。时间为秒；没有 image_url 时抛出异常。
 */
public class LaunchAd {

    public String imageUrl;
    public String backgroundColor;
    public long startTime;
    public long endTime;
    /** 最多显示次数 */
    public int displayTimes;

    public LaunchAd(Map<String, Object> map) {
        imageUrl = (String) map.get("image_url");
        if (imageUrl == null) {
            throw new IllegalArgumentException("no launch ad");
        }
        backgroundColor = (String) map.get("background_color");
        startTime = ((Number) map.get("start_time")).longValue();
        endTime = ((Number) map.get("end_time")).longValue();
        displayTimes = ((Number) map.get("display_times")).intValue();
    }
}

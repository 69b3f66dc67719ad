/*
 * GET request for launch ad info. Success builds a LaunchAd only when the data carries image_url,
 * and failures are ignored. The listener is therefore called at most once per response, and only
 * with an ad that has an image.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求启动广告信息（launchad/info）。没有广告时 data 为 {}，不回调。
 */
public class LaunchAdInfoRequest extends RequestBase {

    public LaunchAdInfoCallback listener;

    public void send(String url, Map<String, String> params) {
        startGetRequest(url, new HashMap<String, String>(params));
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if (status == Const.ErrorCode.kNoError && data != null && data.get("image_url") != null) {
            listener.onLaunchAd(new LaunchAd((Map<String, Object>) data));
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
    }
}

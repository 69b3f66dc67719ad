/*
 * Gson model of one recommended app: the JSON key icon_url maps to iconUrl, and the other fields
 * use their own names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐的一个应用：图标、名称、说明和下载链接。
 */
public class AppItem {

    @SerializedName("icon_url")
    public String iconUrl;
    public String name;
    public String description;
    public String url;
}

/*
 * Fetches the recommended apps from app/recommend with only the base parameters, parses the reply
 * into AppList and hands it to the given AppsCallback.
 */
package unnamed;

import java.util.List;

/**
 * 获取推荐应用列表（app/recommend）。
 */
public class AppListRequest {

    public static class AppList {
        public List<AppItem> apps;
    }

    public void fetch(AppsCallback callback) {
        ApiClient.request("app/recommend", AppList.class, ApiClient.baseParams(), callback);
    }
}

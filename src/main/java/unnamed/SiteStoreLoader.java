/*
 * Loads the shop list for the current site's id and keeps it in stores, which StoreListAdapter
 * reads; the listener is then told of success or given the error message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 当前站点的店铺列表（shop/list）
 */
public class SiteStoreLoader {

    public interface Listener {
        void onRefreshResult(boolean success, String message);
    }

    /**
     * Must be set before load(), since both outcomes call it directly.
     */
    public Listener listener;
    public List<SchemeAction> stores = new ArrayList<SchemeAction>();

    public void load() {
        Map<String, String> params = ApiClient.siteParams(SiteManager.getInstance().getSiteData().getCurrentSite().site_id);
        ApiClient.request("shop/list", SchemeAction[].class, params, new RequestCallback<SchemeAction[]>(null, false) {
            @Override
            protected void onSuccess(SchemeAction[] result) {
                // The old list is replaced, not appended to; a null result leaves stores empty but
                // still reports success.
                stores.clear();
                if (result != null) {
                    stores.addAll(Arrays.asList(result));
                }
                listener.onRefreshResult(true, null);
            }

            @Override
            protected void onError(RequestError error) {
                listener.onRefreshResult(false, error.getMessage());
            }
        });
    }
}

/*
 * Sends a POST to the given url and turns a successful reply into a model Site for the callback.
 * An error status or a failed request gives the callback the status and message with a null site.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;
import com.welbetia.store.model.site.Site;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts site/select and hands the selected site's details to the callback.
 */
public class SiteSelectRequest extends RequestBase {

    /**
     * Must be set before submit, since both result paths call it directly.
     */
    public SiteSelectCallback callback;

    public void submit(String url, HashMap<String, String> params) {
        startPostRequest(url, params);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        Site site = null;
        if (status == Const.ErrorCode.kNoError) {
            site = new Site();
            site.initWithDetailInfo(data);
        }
        callback.onResponse(status, msg, site);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        callback.onResponse(status, msg, null);
    }
}

/*
 * A GET request for site details that builds a Site from the response and passes it, or null, to
 * the listener.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;
import com.welbetia.store.model.site.Site;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求站点信息（site/info：token, site_id），结果为 Site。
 */
public class SiteInfoRequest extends RequestBase {

    /**
     * Must be set before send, since both outcomes call it.
     */
    public SiteInfoListener listener;

    public void send(String url, Map<String, String> params) {
        // The params are copied into a new HashMap, so the caller's map itself is not handed on.
        startGetRequest(url, new HashMap<String, String>(params));
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        Site site = null;
        // A success without data still yields a null site, which the listener ignores just like a
        // failure.
        if (status == Const.ErrorCode.kNoError && data != null) {
            site = new Site();
            site.initWithDetailInfo(data);
        }
        listener.onResult(status, site);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        listener.onResult(status, null);
    }
}

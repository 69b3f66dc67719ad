/*
 * A GET request for a site's addresses that turns the response's addresses entries into
 * SiteAddress objects for the callback. A failure or a status other than kNoError gives a null
 * list, which the callback treats as an error.
 */
package unnamed;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;
import com.welbetia.store.model.site.SiteAddress;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点的小区及楼栋列表（site/addresses），结果交给callback
 */
public class SiteAddressesRequest extends RequestBase {
    /**
     * Must be set before send, since every outcome calls it.
     */
    public SiteAddressesCallback callback;

    public void send(String url, HashMap<String, String> params) {
        startGetRequest(url, params);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if (status != Const.ErrorCode.kNoError) {
            callback.onResponse(status, msg, null);
            return;
        }
        // Starts empty, so a response without an addresses list is reported as a success with no
        // entries.
        List<SiteAddress> addresses = new ArrayList<SiteAddress>();
        try {
            if (MapHelper.hasList(data, "addresses")) {
                for (Object item : (List<?>) data.get("addresses")) {
                    // Entries that are not maps are skipped rather than failing the whole list.
                    if (item instanceof Map) {
                        addresses.add(new SiteAddress((Map<?, ?>) item));
                    }
                }
            }
        } catch (Exception e) {
            // On a parse error, the entries read before it are kept and the result is still
            // reported as a success.
            Log.e("SiteAddressesRequest", "parse address datas error");
        }
        callback.onResponse(status, msg, addresses);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        callback.onResponse(status, msg, null);
    }
}

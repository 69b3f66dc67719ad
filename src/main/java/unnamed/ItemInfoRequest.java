/*
 * POST request for a good's details. sign adds the common parameters by running addExtraData on a
 * throwaway instance, and post sends a copy of the caller's map. Both success and failure reach
 * callback; a GoodItem is built from the data only on kNoError.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * item/info: the details of one good, handed to callback.
 */
public class ItemInfoRequest extends RequestBase {
    /**
     * Must be set before post, because both response paths call it without a null check.
     */
    public ItemInfoCallback callback;

    /**
     * Adds the common parameters (device, version, platform) to params.
     */
    public static void sign(Map<String, String> params) {
        HashMap<String, String> extra = new HashMap<String, String>();
        new ItemInfoRequest().addExtraData(extra);
        params.putAll(extra);
    }

    public void post(String url, Map<String, String> params) {
        startPostRequest(url, new HashMap<String, String>(params));
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode code, String msg, Map<?, ?> data) {
        GoodItem item = null;
        if (code == Const.ErrorCode.kNoError) {
            item = new GoodItem();
            item.initWithDictionary(data);
        }
        callback.onItemInfoResponse(code, msg, item);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode code, String msg) {
        callback.onItemInfoResponse(code, msg, null);
    }
}

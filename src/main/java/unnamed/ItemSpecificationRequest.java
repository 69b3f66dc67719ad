/*
 * POST request for a good's parameters. sign reuses the item-info common parameters, and post
 * sends a copy of the map. Both success and failure reach callback; a GoodParam is built only on
 * kNoError.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodParam;
import com.welbetia.store.model.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * item/specification: the parameters of one good, handed to callback.
 */
public class ItemSpecificationRequest extends RequestBase {
    /**
     * Must be set before post, because neither response path checks it for null.
     */
    public ItemSpecificationCallback callback;

    public static void sign(Map<String, String> params) {
        ItemInfoRequest.sign(params);
    }

    public void post(String url, Map<String, String> params) {
        startPostRequest(url, new HashMap<String, String>(params));
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode code, String msg, Map<?, ?> data) {
        callback.onSpecificationResponse(code, code == Const.ErrorCode.kNoError ? new GoodParam(data) : null);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode code, String msg) {
        callback.onSpecificationResponse(code, null);
    }
}

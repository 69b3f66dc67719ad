/*
 * GET request for a page of liked goods. The common parameters come from the item-info signing,
 * and load sends a copy of the map. callback gets items parsed by the product-search parser on
 * kNoError, or null on any other code or on failure.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * like/list: one page of the goods I like, handed to callback.
 */
public class LikeListRequest extends RequestBase {
    public MyLikesFirstPageCallback callback;

    public static void appendCommonParams(Map<String, String> params) {
        ItemInfoRequest.sign(params);
    }

    public void load(String url, Map<String, String> params) {
        startGetRequest(url, new HashMap<String, String>(params));
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode code, String msg, Map<?, ?> data) {
        callback.onResponse(code, msg, code == Const.ErrorCode.kNoError ? ProductSearchRequest.parseItems(data) : null);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode code, String msg) {
        callback.onResponse(code, msg, null);
    }
}

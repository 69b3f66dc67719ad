/*
 * Runs a keyword product search as a GET on item/search and reports the outcome through the
 * completion block that search stores. Invalid input calls the block at once with kParamError.
 * Otherwise the server reply arrives in onRequestSuccess or onRequestFailed, and only a kNoError
 * reply yields a parsed list. Both callbacks use the one stored block, so a second search on the
 * same instance replaces the block that an earlier search would report to.
 */
package unnamed;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.RequestBase;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按关键字搜索商品，每页 20 个
 */
public class ProductSearchRequest extends RequestBase {

    public interface ProductSearchRequestCompleteBlock {
        public void OnFinished(ProductSearchRequest request, Const.ErrorCode error_code, String error_des, List<GoodItem> data);
    }

    private ProductSearchRequestCompleteBlock _block;

    public void search(String token, String keywords, int page, String sort, ProductSearchRequestCompleteBlock block) {
        _block = block;
        // A null token, or null or empty keywords, is rejected before any request is made, and the
        // block receives null data.
        if (token == null || keywords == null || keywords.length() == 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("keywords", keywords);
        params.put("page", "" + page);
        // A null or empty sort falls back to default.
        params.put("sort", sort != null && sort.length() > 0 ? sort : "default");
        params.put("num_per_page", "" + 20);
        addExtraData(params);
        startGetRequest(Const.BASE_URL + "item/search", params);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        // Even when the request itself succeeds, the block gets null data if the server's error
        // code is anything other than kNoError.
        _block.OnFinished(this, error_code, error_des, error_code == Const.ErrorCode.kNoError ? parseItems(data) : null);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }

    /**
     * The goods under "items"; never null, entries that are not maps are skipped.
     */
    public static List<GoodItem> parseItems(Map<?, ?> data) {
        List<GoodItem> result = new ArrayList<GoodItem>();
        try {
            // Without an items list the loop is skipped and the empty list is returned.
            if (MapHelper.hasList(data, "items")) {
                for (Object obj : (List<?>) data.get("items")) {
                    if (obj instanceof Map<?, ?>) {
                        GoodItem item = new GoodItem();
                        item.initWithDictionary((Map<?, ?>) obj);
                        result.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while parsing is logged, and the items already parsed before it are
            // still returned.
            Log.e("ProductSearchRequest", "parse items datas error");
        }
        return result;
    }
}

/*
 * Loads one page of goods for a category and builds a GoodItem from each entry. getItemList checks
 * the token and cate_id, normalizes page and sort, fixes the page size, and sends a GET. The
 * inherited success handler parses the "items" list and reports it through the stored _block
 * callback.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryItemRequest  extends RequestBase {

    public interface CategoryItemRequestCompleteBlock {
        public void OnFinished(CategoryItemRequest request, Const.ErrorCode error_code, String error_des, List<GoodItem> data);
    }

    /**
     * Set by getItemList and read by both handlers, so the latest call's callback receives any
     * later response.
     */
    private CategoryItemRequestCompleteBlock _block;

    public void getItemList(String token, int cate_id, int page, String sort, CategoryItemRequestCompleteBlock completeBlock) {
        _block = completeBlock;

        // A null token and a non-positive cate_id both end here with kParamError, before any
        // request is built.
        if (token == null || cate_id <= 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> params = new  HashMap<String, String>();
        params.put("token", token);
        params.put("cate_id", ""+cate_id);
        // Negative pages are clamped. For example, page -3 is sent as "0", while page 2 is sent as
        // "2".
        if(page >= 0)
        {
            params.put("page", "" + page);
        }
        else
        {
            params.put("page", "" + 0);
        }

        // A null or empty sort becomes "default", so the sort key is always present in the
        // request.
        if(sort != null && sort.length() > 0) {
            params.put("sort", sort);
        }
        else {
            params.put("sort", "default");
        }

        // The page size is fixed at 20, so callers advance only the page number.
        params.put("num_per_page", "" + 20);

        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/category/items", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code,  String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            List<GoodItem> result = new ArrayList<GoodItem>();
            // Exceptions while building items are logged, and the goods parsed before the failure
            // are still delivered.
            try {
                if(MapHelper.hasList(data, "items")) {
                    List<?> items = (List<?>) data.get("items");
                    for (Object itemobj : items) {
                        if (itemobj instanceof Map<?, ?>) {
                            Map<?, ?> itemdic = (Map<?, ?>) itemobj;
                            // Each map is loaded through initWithDictionary on a fresh GoodItem;
                            // entries that are not maps are skipped.
                            GoodItem item = new GoodItem();
                            item.initWithDictionary(itemdic);
                            result.add(item);
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.e("CategoryItemRequest", "parse items datas error");
            }

            _block.OnFinished(this, error_code, error_des, result);
        }
        else {
            // On a server error the list is null rather than empty.
            _block.OnFinished(this, error_code, error_des, null);
        }
    }

    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }

}

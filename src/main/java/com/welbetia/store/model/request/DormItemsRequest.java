/*
 * Loads the goods of one dorm entry, grouped into categories, and builds a DormCategory from each
 * entry of the reply. getDormItemList stores the callback, rejects a null token or a non-positive
 * dormentry_id with kParamError, and sends a GET. The inherited success handler parses the
 * "categories" list for _block. Failures and server errors deliver a null list.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.DormCategory;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DormItemsRequest extends RequestBase {

    public DormItemsRequest() {
        super();
    }

    public interface DormItemsRequestCompleteBlock {
        public void OnFinished(DormItemsRequest request, Const.ErrorCode error_code, String error_des, List<DormCategory> data);
    }

    /**
     * Set by getDormItemList before sending and read by both handlers; a later call on the same
     * instance redirects any pending reply to the new callback.
     */
    private DormItemsRequestCompleteBlock _block;

    public void getDormItemList(String token, int dormentry_id, DormItemsRequestCompleteBlock completeBlock) {
        _block = completeBlock;

        // Both checks share one generic message, so the callback cannot tell which argument was
        // invalid.
        if (token == null || dormentry_id <= 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("dormentry_id", "" + dormentry_id);

        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/dorm/items", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            List<DormCategory> result = new ArrayList<DormCategory>();
            try {
                // When the reply lacks a "categories" list the result stays empty but non-null.
                if(MapHelper.hasList(data, "categories")) {
                    List<?> categories = (List<?>) data.get("categories");
                    for (Object categoriesobj : categories) {
                        // Entries that are not maps are skipped; each map is passed whole to the
                        // DormCategory constructor, which handles any nested data.
                        if (categoriesobj instanceof Map<?, ?>) {
                            Map<?, ?> categoriesdic = (Map<?, ?>) categoriesobj;
                            DormCategory category = new DormCategory(categoriesdic);
                            result.add(category);
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.e("RelatedItemRequest", "parse items datas error");
            }

            _block.OnFinished(this, error_code, error_des, result);
        }
        else {
            // A server-reported error gives a null list, so callers can tell it apart from a dorm
            // entry with no categories.
            _block.OnFinished(this, error_code, error_des, null);
        }
    }

    /**
     * Request failures are forwarded unchanged with a null list.
     */
    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }
}

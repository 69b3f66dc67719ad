/*
 * Requests the category tree for a user token and converts the reply into Category objects.
 * getCategoryList stores the callback, rejects a null token with kParamError, and sends a GET that
 * always asks for level 3. The inherited success handler walks the "categories" list and reports
 * the result through _block; the failure handler forwards the error with a null list.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.Category;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryRequest extends RequestBase {

    public CategoryRequest() {
        super();
    }

    public interface CategoryRequestCompleteBlock {
        public void OnFinished(CategoryRequest request, Const.ErrorCode error_code, String error_des, List<Category> data);
    }

    /**
     * Written by getCategoryList and read by both handlers; a second call replaces the callback
     * that a pending response will use.
     */
    private CategoryRequestCompleteBlock _block;

    public void getCategoryList(String token, CategoryRequestCompleteBlock completeBlock) {
        _block = completeBlock;

        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The level is fixed at 3 for every call, and callers cannot change it.
        params.put("level", "" + 3);
        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/category/list", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            List<Category> result = new ArrayList<Category>();
            try {
                // Without a "categories" list the callback still receives an empty, non-null list.
                if(MapHelper.hasList(data, "categories")) {
                    List<?> categories = (List<?>) data.get("categories");
                    for (Object catobj : categories) {
                        if (catobj instanceof Map<?, ?>) {
                            Map<?, ?> catdic = (Map<?, ?>) catobj;
                            // Each category map is wrapped with 0 passed as the second constructor
                            // argument; entries that are not maps are skipped.
                            Category cat = new Category(catdic, 0);
                            result.add(cat);
                        }
                    }
                }
            }
            catch (Exception e) {
                // A parse exception is only logged, so the list holds whatever was built before
                // it.
                Log.e("CategoryRequest", "parse category datas error");

            }

            _block.OnFinished(this, error_code, error_des, result);
        }
        else {
            // A server-reported error gives a null list instead of an empty one.
            _block.OnFinished(this, error_code, error_des, null);
        }
    }

    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }

}

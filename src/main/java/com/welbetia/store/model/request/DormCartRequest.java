/*
 * Runs cart operations scoped to one dorm entry (full info, brief, add, update quantity) and hands
 * back the raw response map through a stored callback. Each method saves its callback in _block
 * and checks its inputs, reporting kParamError at once when they fail. Otherwise it sends
 * dormentry_id with the token: GET for reads, POST for changes. All operations share one response
 * handler, which passes the server map through on success and substitutes kUnknowError with a
 * localized message when an error arrives without a description.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class DormCartRequest extends RequestBase {


    public interface DormCartRequestCompleteBlock {
        public void OnFinished(DormCartRequest request, Const.ErrorCode error_code, String error_des, Map<?, ?> data);
    }

    /**
     * One callback slot serves every operation, so a new call replaces the callback that any
     * earlier pending reply would reach.
     */
    private DormCartRequestCompleteBlock _block;

    public void getCartInfoWithToken(String token, int dormentry_id, DormCartRequestCompleteBlock block) {
        _block =  block;

        // A null token and a dormentry_id of 0 or less both stop here with kParamError and the
        // same missing-token text.
        if (token == null || dormentry_id <= 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("dormentry_id", "" + dormentry_id);
        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/dorm/cart/info", params);
    }

    public void getCartBriefWithToken(String token, int dormentry_id, DormCartRequestCompleteBlock block) {
        _block =  block;

        // Same check as the info request: dormentry_id must be positive before anything is sent.
        if (token == null || dormentry_id <= 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("dormentry_id", "" + dormentry_id);
        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/dorm/cart/brief", params);
    }

    public void addItemWithToken(String token, int dormentry_id, int rid, int quantity, DormCartRequestCompleteBlock block) {
        _block = block;
        if (token == null || dormentry_id <= 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // rid is sent only when positive; quantity and dormentry_id are always sent.
        if (rid > 0) {
            params.put("rid", "" + rid);
        }
        params.put("quantity", "" + quantity);
        params.put("dormentry_id", "" + dormentry_id);
        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/dorm/cart/add", params);
    }

    public void updateInfoWithToken(String token, int dormentry_id, int item_id, int quantity, DormCartRequestCompleteBlock block) {
        _block = block;
        // This operation checks only the token; dormentry_id is sent as given, even when it is 0
        // or negative.
        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // A non-positive item_id is left out of the request, while quantity is sent even when it
        // is 0.
        if (item_id > 0) {
            params.put("item_id", "" + item_id);
        }
        params.put("quantity", "" + quantity);
        params.put("dormentry_id", "" + dormentry_id);
        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/dorm/cart/update", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            // The response map is passed through untouched for the caller to read.
            _block.OnFinished(this, Const.ErrorCode.kNoError, error_des, data);
        }
        else {
            // Server errors keep their own code only when a description comes with them.
            if(error_des != null) {
                _block.OnFinished(this, error_code, error_des, null);
            }
            else {
                // A missing description becomes kUnknowError with the localized unknown_error
                // text. For example, a server error code with a null description reaches the
                // callback as kUnknowError.
                _block.OnFinished(this, Const.ErrorCode.kUnknowError, StringHelper.ls(R.string.unknown_error), null);
            }
        }
    }

    /**
     * Transport failures forward their code and description as received, with a null map.
     */
    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }
}

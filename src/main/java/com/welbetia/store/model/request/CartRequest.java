/*
 * Sends the cart operations (full info, brief summary, add, remove, update quantity, clear) for a
 * user token, and hands the raw response map to one stored callback. Each public method first
 * saves its callback in _block, then checks the token. A null token is reported at once with
 * kParamError and a null map, and no request is sent. Reads use GET and changes use POST, each
 * after addExtraData has added its fields. Every operation shares the same response handling, so
 * the callback gets the server map unchanged on success and null otherwise.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class CartRequest extends RequestBase {

    public CartRequest() {
        super();
    }

    public interface CartRequestCompleteBlock {
        public void OnFinished(CartRequest request, Const.ErrorCode error_code, String error_des, Map<?, ?> data);
    }

    /**
     * Shared by all six operations, so one instance should carry one request at a time; a new call
     * replaces the callback that an earlier pending response would reach.
     */
    private CartRequestCompleteBlock _block;

    public void getCartInfoWithToken(String token, CartRequestCompleteBlock block) {
        _block =  block;

        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/cart/info", params);
    }

    public void getCartBriefWithToken(String token, CartRequestCompleteBlock block) {
        _block =  block;

        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/cart/brief", params);
    }

    public void addItemWithToken(String token, int rid, int quantity, int promotion_id, CartRequestCompleteBlock block) {
        _block = block;
        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // rid and promotion_id are sent only when positive, so passing 0 leaves the key out of the
        // request entirely.
        if (rid > 0) {
            params.put("rid", "" + rid);
        }
        // quantity is always sent as given, including zero or negative values; no range check
        // happens on the client.
        params.put("quantity", "" + quantity);
        if (promotion_id > 0) {
            params.put("promotion_id", "" + promotion_id);
        }
        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/cart/add", params);
    }

    public void removeItemWithToken(String token, int item_id, CartRequestCompleteBlock block) {
        _block = block;
        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // A non-positive item_id is omitted, so the server receives only the token and extra data.
        if (item_id > 0) {
            params.put("item_id", "" + item_id);
        }
        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/cart/remove", params);
    }

    public void updateInfoWithToken(String token, int item_id, int quantity, CartRequestCompleteBlock block) {
        _block = block;
        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        if (item_id > 0) {
            params.put("item_id", "" + item_id);
        }
        // Unlike item_id, quantity is not filtered, so 0 is sent as "0".
        params.put("quantity", "" + quantity);
        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/cart/update", params);
    }

    public void clearCartInfoWithToken(String token, CartRequestCompleteBlock block) {
        _block =  block;
        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/cart/clear", params);
    }

    /**
     * On success the server map is passed through without parsing; callers read the fields they
     * need from it.
     */
    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            _block.OnFinished(this, Const.ErrorCode.kNoError, error_des, data);
        }
        else {
            // A server error that carries a description keeps its own error code and text.
            if(error_des != null) {
                _block.OnFinished(this, error_code, error_des, null);
            }
            else {
                // With no description, the code is replaced by kUnknowError and a localized
                // message. For example, a server error with a null description reaches the
                // callback as kUnknowError plus the unknown_error string.
                _block.OnFinished(this, Const.ErrorCode.kUnknowError, StringHelper.ls(R.string.unknown_error), null);
            }
        }
    }

    /**
     * Transport or request failures pass their code and text straight through, with no
     * unknown-error substitution.
     */
    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }
}

/*
 * Sends an arbitrary GET or POST to a path under the fixed API base and returns the raw response
 * map through a stored callback. Unlike the dedicated requests, startRequest checks no token and
 * does not call addExtraData, so params goes out exactly as the caller built it. Its response
 * handling substitutes kUnknowError and a localized message when the server gives an error without
 * a description.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest extends RequestBase {

    public CommonRequest() {}

    public interface CommonRequestCompleteBlock {
        public void OnFinished(CommonRequest request, Const.ErrorCode error_code, String error_des, Map<?, ?> data);
    }

    private CommonRequestCompleteBlock _block;

    /**
     * link is appended directly after the base address, which ends in a slash, so link should not
     * begin with one. isGet picks GET; otherwise POST is used.
     */
    public void startRequest(HashMap<String, String> params, String link, boolean isGet, CommonRequestCompleteBlock block) {
        _block = block;
        if(isGet) {
            startGetRequest("https://mobileapi.shop.example/" + link, params);
        }
        else {
            startPostRequest("https://mobileapi.shop.example/" + link, params);
        }
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            _block.OnFinished(this, Const.ErrorCode.kNoError, error_des, data);
        }
        else {
            // Server errors keep their own code only when a description is present.
            if(error_des != null) {
                _block.OnFinished(this, error_code, error_des, null);
            }
            else {
                // A missing description is turned into kUnknowError with the localized
                // unknown_error text, and the map is null.
                _block.OnFinished(this, Const.ErrorCode.kUnknowError, StringHelper.ls(R.string.unknown_error), null);
            }
        }
    }

    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }
}

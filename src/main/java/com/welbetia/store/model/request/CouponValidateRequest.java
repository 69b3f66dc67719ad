/*
 * Checks a coupon code for a user token by POSTing it, and turns the response map into a single
 * Coupon for the stored callback. validate rejects a null token and then a null or empty code,
 * each with kParamError and its own message, before any request is built. On success the whole
 * response map becomes the Coupon. Server errors without a description are reported as
 * kUnknowError with a localized message.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class CouponValidateRequest extends RequestBase {

    public CouponValidateRequest() {}

    public interface CouponValidateRequestCompleteBlock {
        public void OnFinished(CouponValidateRequest request, Const.ErrorCode error_code, String error_des, Coupon data);
    }



    /**
     * Assigned by validate and read by both handlers; reusing the instance for another validate
     * replaces the callback that a pending reply would reach.
     */
    private CouponValidateRequestCompleteBlock _block;

    public void validate(String token, String code, CouponValidateRequestCompleteBlock completeBlock) {
        _block = completeBlock;

        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        // The code check runs only after the token check, so a call with both missing reports the
        // token message.
        if (code == null || code.length() == 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "券号不能为空", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("code", code);

        addExtraData(params);
        startPostRequest("https://mobileapi.shop.example/coupon/validate", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            Coupon result = null;

            // A success reply with no map still counts as kNoError, but delivers a null Coupon, so
            // callers must handle null even on success.
            if(data != null) {
                result = new Coupon(data);
            }

            _block.OnFinished(this, Const.ErrorCode.kNoError, error_des, result);
        }
        else {
            // The server's code is kept only when it comes with a description.
            if(error_des != null) {
                _block.OnFinished(this, error_code, error_des, null);
            }
            else {
                _block.OnFinished(this, Const.ErrorCode.kUnknowError, StringHelper.ls(R.string.unknown_error), null);
            }
        }
    }

    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        // Failures are forwarded unchanged with a null Coupon.
        _block.OnFinished(this, error_code, error_des, null);
    }
}

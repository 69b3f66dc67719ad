/*
 * Fetches a user's coupons, optionally filtered by availability, and builds a Coupon from each
 * entry. getCouponList stores the callback, rejects a null token with kParamError, encodes the
 * flag, and sends a GET. The inherited success handler parses the "coupons" list and hands it to
 * _block; failures deliver a null list.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.Coupon;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListRequest extends RequestBase {


    public interface CouponListRequestCompleteBlock {
        public void OnFinished(CouponListRequest request, Const.ErrorCode error_code, String error_des, List<Coupon> data);
    }



    /**
     * Set by getCouponList and read by both handlers, so it must be assigned before the request is
     * sent, as the method does.
     */
    private CouponListRequestCompleteBlock _block;

    public void getCouponList(String token, boolean available, CouponListRequestCompleteBlock completeBlock) {
        _block = completeBlock;

        if (token == null) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The boolean is sent as "1" for true and "0" for false, so the key is always present.
        params.put("available", (available ? "1" : "0"));

        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/coupon/list", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            List<Coupon> result = new ArrayList<Coupon>();
            // Any exception while building coupons is logged, and the coupons parsed before it are
            // still returned.
            try {
                if(MapHelper.hasList(data, "coupons")) {
                    List<?> coupons = (List<?>) data.get("coupons");
                    for (Object couponobj : coupons) {
                        // Entries that are not maps are skipped; each map goes to the Coupon
                        // constructor.
                        if (couponobj instanceof Map<?, ?>) {
                            Map<?, ?> coupondic = (Map<?, ?>) couponobj;
                            Coupon coupon = new Coupon(coupondic);
                            result.add(coupon);
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.e("EntryListRequest", "parse entries datas error");
            }

            // On success the list is never null; it is empty when the reply has no "coupons" list.
            _block.OnFinished(this, error_code, error_des, result);
        }
        else {
            _block.OnFinished(this, error_code, error_des, null);
        }
    }

    /**
     * Failures pass their code and description through with a null list.
     */
    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }
}

/*
 * Fetches an item's specification and wraps it in a GoodParam. getItemParam checks the token and
 * id, then sends token and rid as a GET. The overridden handlers report the GoodParam or the error
 * through the block it saved.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodParam;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class GoodItemParamRequest extends RequestBase {

    public interface GoodItemParamRequestCompleteBlock{
        public void OnFinished(GoodItemParamRequest reuqest, Const.ErrorCode err_code, String str_reason, GoodParam param);
    }


    private GoodItemParamRequestCompleteBlock _block;

    //开始请求
    public void getItemParam(String token, int item_id, GoodItemParamRequestCompleteBlock block){

        _block = block;

        // A null token or an item_id of 0 or less fails with kParamError before any request.
        if( token == null || item_id <= 0){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("rid", "" + item_id);

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/item/specification", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        if(err_code == Const.ErrorCode.kNoError) {

            try {
                // The whole response map is given to GoodParam; any exception from it is reported
                // as kNormalError with the localized data_error message and a null param.
                GoodParam goodParam = new GoodParam(dataDic);

                _block.OnFinished(this, Const.ErrorCode.kNoError, str_reason, goodParam);
            } catch (Exception e) {
                Log.e("GoodItemParamRequest", "parse param datas error");
                _block.OnFinished(this, Const.ErrorCode.kNormalError, StringHelper.ls(R.string.data_error), null);
            }
        }
        else{
            _block.OnFinished(this, err_code, str_reason, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode err_code, String str_reason){
        _block.OnFinished(this, err_code, str_reason, null);
    }

}

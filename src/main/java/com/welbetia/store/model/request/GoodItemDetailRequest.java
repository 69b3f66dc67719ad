/*
 * Loads an item's details and parses them into a GoodItem. getItemDetail merges the caller's
 * parameters with the token and starts a GET. onRequestSuccess builds the item and passes it on,
 * or turns a parse failure into a generic data error, all through the saved block.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.utility.StringHelper;

import java.util.HashMap;
import java.util.Map;

public class GoodItemDetailRequest extends RequestBase {

    public interface GoodItemDetailRequestCompleteBlock{
        public void OnFinished(GoodItemDetailRequest reuqest, Const.ErrorCode err_code, String str_reason, GoodItem goodItem);
    }

    private GoodItemDetailRequestCompleteBlock _block;

    //开始请求
    public void getItemDetail(String token, Map<String, String> another_param, GoodItemDetailRequestCompleteBlock block){

        _block = block;

        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        // Copies another_param so the caller's map is not modified; it must not be null, since
        // HashMap's copy constructor throws on null. A "token" key already in it is replaced by
        // the token argument.
        HashMap<String, String> param = new HashMap<String, String>(another_param);
        param.put("token", token);

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/item/info", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        if(err_code == Const.ErrorCode.kNoError) {

            try {
                GoodItem goodItem = new GoodItem();
                goodItem.initWithDictionary(dataDic);

                _block.OnFinished(this, err_code, str_reason, goodItem);
            } catch (Exception e) {
                Log.e("GoodItemDetailRequest", "parse item datas error");
                // On a parse exception, kNormalError and the localized data_error text are
                // reported in place of the server's code and reason.
                _block.OnFinished(this, Const.ErrorCode.kNormalError, StringHelper.ls(R.string.data_error), null);
            }
        }
        else{
            _block.OnFinished(this, err_code, str_reason, null);
        }
    }

    //回调函数
    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode code, String str_reason){
        _block.OnFinished(this, code, str_reason, null);
    }
}

/*
 * Fetches the user's saved addresses and converts each to a UserAddress. getUserAddress checks the
 * token and starts a GET. onRequestSuccess walks the "addresses" array and hands the list to the
 * saved block, while errors come back through the same block with a null list.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.user.UserAddress;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressListRequest extends RequestBase {

    private MyAddressListRequestCompleteBlock _block;
    public interface MyAddressListRequestCompleteBlock{
        public void OnFinished(MyAddressListRequest myAddressRequest,
                               Const.ErrorCode err_code, String str_reason, List<UserAddress> Addresseses);
    }

    public void getUserAddress(String token, MyAddressListRequestCompleteBlock block){

        _block = block;

        // A null token fails at once with kParamError; no request is made.
        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/user/addresses", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?,?> dataDic) {
        if(err_code == Const.ErrorCode.kNoError) {

            List EntryAddresses = null;
            // Always returned non-null on success, and empty when the response has no "addresses"
            // list.
            List<UserAddress> Addresses = new ArrayList<UserAddress>();
            try{
                if(MapHelper.hasList(dataDic, "addresses")){
                    EntryAddresses = (List<?>)dataDic.get("addresses");
                    for(Object dic: EntryAddresses){
                        // Non-map elements are skipped; an exception while building a UserAddress
                        // stops the loop, but the addresses already collected are still returned.
                        if(dic instanceof Map){
                            Map<?, ?> dictionary = (Map<?, ?>)dic;
                            UserAddress Address = new UserAddress(dictionary);
                            Addresses.add(Address);
                        }
                    }
                }
            }catch (Exception e){
                Log.e("EntryListRequest","parse entries datas error");
            }

            _block.OnFinished(this, err_code, str_reason, Addresses);
        }
        else{
            _block.OnFinished(this, err_code, str_reason, null);
        }
    }

    //回调函数
    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode err_code, String str_reason){
        // The failure path passes the code and reason through unchanged with a null list.
        _block.OnFinished(this, err_code, str_reason, null);
    }

}

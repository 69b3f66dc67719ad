/*
 * Sends a one-way logout POST with uid and token; both result handlers are empty, so callers get
 * no outcome.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;

import java.util.HashMap;
import java.util.Map;

public class LogoutRequest extends RequestBase {

    public void startRequest(int uid, String token){

        // uid 0 or a null token means no request is sent at all.
        if(uid == 0 || token == null)
            return;

        //向服务器发出退出请求
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("uid", String.valueOf(uid));
        param.put("token", token);

        // param is not passed through addExtraData before sending.
        startPostRequest("https://mobileapi.shop.example/user/logout", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request,Const.ErrorCode err_code,String str_reason,Map<?,?> dataDic){
        //退出后完全无需进行回调
    }

    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode err_code,String str_reason){
        //退出后完全无需进行回调
    }
}

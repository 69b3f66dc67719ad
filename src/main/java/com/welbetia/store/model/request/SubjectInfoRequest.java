/*
 * Fetches information for a named subject. startRequest merges the caller's parameters with token
 * and name into a new map, lets addExtraData contribute, and sends a GET. On success the entire
 * response map is handed to the SubjectInfo constructor, and every error path reports null through
 * the saved block.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.SubjectInfo;

import java.util.HashMap;
import java.util.Map;

public class SubjectInfoRequest extends RequestBase{
    private SubjectInfoRequestCompleteBlock _block;

    public  interface SubjectInfoRequestCompleteBlock{

      public abstract void OnFinished(SubjectInfoRequest request, Const.ErrorCode status, String msg, SubjectInfo info);

    }

    /**
     * params 中的参数与 token、name 一起发送
     * @param token
     * @param dataName
     * @param params
     * @param block
     */
    public void startRequest(String token,String dataName,Map<String,String> params,SubjectInfoRequestCompleteBlock block){

        _block = block;
        if(token == null){
            // A null token ends the call with kParamError before the caller's map is touched.
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> dParams;

            if(params != null){
                // Copying into a new HashMap keeps the caller's map unchanged when token and name
                // are added.
                dParams = new HashMap<String, String>(params);
            }
            else
                dParams = new HashMap<String, String>();

            // Put after the copy, the token overrides any "token" key the caller supplied.
            // Likewise, a non-null dataName replaces a caller's "name". For example, {name:a,
            // page:2} with dataName "b" sends name=b and page=2.
            dParams.put("token",token);

            if (dataName != null)
                dParams.put("name",dataName);

            addExtraData(dParams);

            startGetRequest("https://mobileapi.shop.example/subject/info",dParams);
        }

    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){
            SubjectInfo subjectInfo = new SubjectInfo(data);

            _block.OnFinished(this, status, msg, subjectInfo);
        }
        else {
            _block.OnFinished(this, status, msg, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        _block.OnFinished(this, status, msg, null);
    }
}

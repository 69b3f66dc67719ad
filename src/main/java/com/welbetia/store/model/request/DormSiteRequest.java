/*
 * Requests the dorm entry list for a site and passes back the raw "groups" list unchanged.
 * getDormSiteList saves the block and starts a GET with token and site_id. onRequestSuccess reads
 * the list out of the response and onRequestFailed reports the error, both through the saved
 * block.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.utility.MapHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DormSiteRequest extends RequestBase {

    private DormSiteRequestCompleteBlock _block;
    public interface DormSiteRequestCompleteBlock{
        public void OnFinished(DormSiteRequest dormRequest,
                               Const.ErrorCode err_code, String str_reason, List<?> dormEntryList);
    }

    public void getDormSiteList(String token, int siteID, DormSiteRequestCompleteBlock block){

        _block = block;

        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        // "" + siteID turns the int into text, e.g. 3 becomes "3".
        param.put("site_id", "" + siteID);

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/dorm/entry/list", param);
    }

    //回调函数
    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?,?> dataDic){

        if(err_code == Const.ErrorCode.kNoError) {

            // Stays null when the response has no "groups" list or the cast fails, so a caller can
            // get null even with kNoError.
            List dormEntries = null;
            try{
                // Elements are not converted; the caller receives whatever objects the response
                // map holds under "groups".
                if(MapHelper.hasList(dataDic, "groups"))
                    dormEntries = (List)dataDic.get("groups");
            }catch (Exception e){
                Log.e("DormGroupsRequest","parse dormGroups datas error");
            }

            _block.OnFinished(this,err_code,str_reason,dormEntries);
        }
        else{
            _block.OnFinished(this,err_code,str_reason,null);
        }
    }

    //回调函数
    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode err_code, String str_reason){
        _block.OnFinished(this, err_code, str_reason, null);
    }

}

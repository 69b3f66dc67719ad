/*
 * Looks up sites near a coordinate pair. getSiteList sends the token plus longitude and latitude
 * as strings in a GET and keeps the block for the reply. On success the "sites" entries are copied
 * as-is into a fresh list, which is empty rather than null when the key is absent. Failures pass
 * null.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteRequest extends RequestBase {
    public static interface SiteRequestCompleteBlock{
        public abstract void OnFinished(SiteRequest request, Const.ErrorCode status, String msg, List<?> list);
    }

    private SiteRequestCompleteBlock _block;

    public void getSiteList(String token,double lnt,double lat,SiteRequestCompleteBlock block){

        _block = block;
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token", token);
            // String concatenation uses Double's default text form. For example, 116.0 becomes
            // "116.0" and 0.00001 becomes "1.0E-5".
            params.put("longitude", ""+lnt);
            params.put("latitude",""+lat);

            startGetRequest("https://mobileapi.shop.example/site/position",params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){

            List<Object> sites = new ArrayList<Object>();

            if(MapHelper.hasList(data, "sites")) {
                List sitesList = (List) data.get("sites");
                sites.addAll(sitesList);
            }

            // A null list here only occurs on the error paths below.
            _block.OnFinished(this, status, msg, sites);
        }
        else{
            _block.OnFinished(this, status, msg, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg) {
        _block.OnFinished(this, status, msg, null);
    }
}

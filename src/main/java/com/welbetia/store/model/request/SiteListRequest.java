/*
 * Fetches the list of all sites for a token. getSiteList stores the completion block and sends a
 * GET. The success override copies the raw "sites" entries into a new list. On a successful status
 * the list is empty rather than null when the key is absent, and errors report null.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteListRequest extends RequestBase {
    public static interface SiteListRequestCompleteBlock{
        public abstract void OnFinished(SiteListRequest request, Const.ErrorCode status, String msg, List<?> list);
    }

    private SiteListRequestCompleteBlock _block;

    public void getSiteList(String token,SiteListRequestCompleteBlock block){

        _block = block;
        // A null token short-circuits with kParamError before any request is built.
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token", token);

            startGetRequest("https://mobileapi.shop.example/site/list",params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){

            List<Object> cities = new ArrayList<Object>();

            if(MapHelper.hasList(data, "sites")) {

                List citysList = (List) data.get("sites");

                // The elements are copied as the server sent them, without conversion, so callers
                // receive untyped objects (often maps).
                cities.addAll(citysList);
            }

            _block.OnFinished(this, status, msg, cities);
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

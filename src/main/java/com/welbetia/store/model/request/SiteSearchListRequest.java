/*
 * Searches sites by keyword. getSiteList sends the token and keywords in a GET after saving the
 * completion block. A successful reply has its "sites" array copied unchanged into a new list, and
 * every failure path reports null. On a successful status with no "sites" key, the block still
 * gets an empty list.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteSearchListRequest extends RequestBase {
    public static interface SiteSearchListRequestCompleteBlock{
        public abstract void OnFinished(SiteSearchListRequest request, Const.ErrorCode status, String msg, List<?> list);
    }

    private SiteSearchListRequestCompleteBlock _block;

    public void getSiteList(String token,String keywords,SiteSearchListRequestCompleteBlock block){

        _block = block;
        // Without a token the block is called immediately with kParamError, so no request is
        // started.
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token", token);
            // A null keywords value is still put into the map as a null value.
            params.put("keywords",keywords);

            startGetRequest("https://mobileapi.shop.example/site/search",params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){
            // The key read back is "sites" even though the local names speak of regions and
            // cities.
            final String regions = "sites";

            List<Object> cities = new ArrayList<Object>();

            if(MapHelper.hasList(data, regions)) {

                List citysList = (List) data.get(regions);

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

/*
 * Loads the details of one site by id. startRequest stores the completion block and sends a GET
 * with the token and site_id. The success override builds a Site from the returned map, and every
 * other outcome reports a null Site through the same block.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.model.site.Site;

import java.util.HashMap;
import java.util.Map;

public class SiteInfoRequest extends RequestBase {
    public static interface SiteInfoRequestCompleteBlock{
        public abstract void OnFinished(SiteInfoRequest request, Const.ErrorCode status, String msg, Site info);
    }

    private SiteInfoRequestCompleteBlock _block;

    public void startRequest(String token,int siteID ,SiteInfoRequestCompleteBlock block){

        _block = block;
        // A missing token is reported synchronously as kParamError, and nothing is sent.
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("site_id", String.valueOf(siteID));

            startGetRequest("https://mobileapi.shop.example/site/info",params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){
            // The whole response map is passed to initWithDetailInfo, so it is Site that decides
            // which fields are read.
            Site siteInfo = new Site();
            siteInfo.initWithDetailInfo(data);
            _block.OnFinished(this, status, msg, siteInfo);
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

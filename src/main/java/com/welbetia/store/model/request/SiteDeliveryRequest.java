/*
 * Fetches the delivery options for one site and hands them back as Delivery objects, or as
 * DeliveryMode objects through the public callback when send is used. Both send and startRequest
 * store a completion block in _block before issuing a GET. The outcome then arrives through the
 * onRequestSuccess or onRequestFailed overrides, which always finish by calling that stored block.
 * A failed request, or one with a non-success status, reports a null list.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.Delivery;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeliveryMode;
import unnamed.SiteDeliveryCallback;

public class SiteDeliveryRequest extends RequestBase{

    /**
     * Only one completion is held per instance, so a later send or startRequest replaces the
     * earlier one.
     */
    private SiteDeliveryRequestCompleteBlock _block;

    public  interface SiteDeliveryRequestCompleteBlock{

        public abstract void OnFinished(SiteDeliveryRequest request, Const.ErrorCode status, String msg, List<Delivery> infos);
    }

    public SiteDeliveryCallback callback;

    /**
     * 新版结算页：请求url，结果转为DeliveryMode列表交给callback
     */
    public void send(String url, HashMap<String, String> params) {
        // This adapter maps each Delivery one-to-one onto a DeliveryMode. A null infos (the error
        // paths) stays null rather than becoming an empty list, so the callback can tell a failure
        // apart from an empty reply.
        _block = new SiteDeliveryRequestCompleteBlock() {
            @Override
            public void OnFinished(SiteDeliveryRequest request, Const.ErrorCode status, String msg, List<Delivery> infos) {
                List<DeliveryMode> modes = null;
                if (infos != null) {
                    modes = new ArrayList<DeliveryMode>();
                    for (Delivery delivery : infos) {
                        modes.add(new DeliveryMode(delivery));
                    }
                }
                callback.onResponse(status, msg, modes);
            }
        };
        startGetRequest(url, params);
    }

    public void startRequest(String token,int siteID,SiteDeliveryRequestCompleteBlock block){

        _block = block;
        // A null token is answered at once with kParamError through the block, and no network
        // request is made.
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token", token);
            params.put("site_id", String.valueOf(siteID));

            startGetRequest("https://mobileapi.shop.example/site/delivery",params);
        }
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){
            List<Delivery>infos = new ArrayList<Delivery>();

            try {

                if(MapHelper.hasList(data,"deliveries")){

                    List deliveriesList = (List) data.get("deliveries");

                    // Entries that are not maps are skipped. For example, [map, "x", map] yields
                    // two deliveries.
                    for (Object sData : deliveriesList){
                        if(sData instanceof Map){

                            Map addDic = (Map) sData;

                            Delivery address = new Delivery(addDic);

                            infos.add(address);
                        }
                    }
                }
            }
            catch (Exception e){//可能是类型转换错误，或者id丢失
                // A parse exception stops the loop, but the entries already parsed are kept and
                // still reported below with the original success status.
                Log.e("SiteAddressRequest","parse address datas error");
            }

            _block.OnFinished(this, status, msg, infos);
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

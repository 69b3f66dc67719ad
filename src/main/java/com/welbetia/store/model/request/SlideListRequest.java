/*
 * Loads slide items for the general page or for a dorm entry. The two entry points differ only in
 * their path and the extra dormentry_id parameter. Both save the same kind of completion block and
 * call addExtraData before the GET. A single success override then turns each slide map into a
 * SlideItem through the shared item factory. Errors deliver null, while a successful reply yields
 * a list that may be empty or partly parsed.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.viewitem.SlideItem;
import com.welbetia.store.model.viewitem.ViewItemBase;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideListRequest extends RequestBase {
    public static interface SlideListCompleteBlock{
        public abstract void OnFinished(SlideListRequest request, Const.ErrorCode status, String msg, List<SlideItem> slideItems);
    }

    private SlideListCompleteBlock _block;

    public void getSlideList(String token,SlideListCompleteBlock block){

        // The block is stored first, so even the immediate kParamError for a null token reaches
        // it.
        _block = block;
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token",token);

            // This runs after the token is in the map, so the fixed keys and the extra data travel
            // together in one parameter set.
            addExtraData(params);

            startGetRequest("https://mobileapi.shop.example/page/slides",params);
        }
    }

    public void getDormSlideList(String token,int dormentry_id,SlideListCompleteBlock block){
        _block = block;
        if(token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError,"缺少token",null);
        }
        else{

            HashMap<String,String> params = new HashMap<String, String>();
            params.put("token",token);
            // The int is turned into its decimal text, so 12 is sent as "12".
            params.put("dormentry_id",""+dormentry_id);

            addExtraData(params);

            startGetRequest("https://mobileapi.shop.example/dorm/slides",params);
        }
    }


    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data) {
        if(status == Const.ErrorCode.kNoError){
            List<SlideItem> slides = new ArrayList<SlideItem>();

            try {

                if(MapHelper.hasList(data, "slides")) {

                    List slidesList = (List) data.get("slides");

                    for (Object sData : slidesList){
                        if(sData instanceof Map){

                            Map sDic = (Map) sData;

                            // The factory is told the item type "slide". If it returns something
                            // other than a SlideItem, the cast throws, and the catch below ends
                            // parsing.
                            SlideItem slide = (SlideItem) ViewItemBase.itemWithServerDic(sDic, "slide");

                            slides.add(slide);
                        }
                    }

                }
            }
            catch (Exception e){//可能是类型转换错误，或者id丢失
                // Slides parsed before the failure stay in the list and are still reported with a
                // success status.
                Log.e("SlideListRequest", "parse slides datas error");
            }

            _block.OnFinished(this, status, msg, slides);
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

/*
 * Handles liked items with two calls that share one result path: updateLike POSTs a like or unlike
 * for one item, and getLikeItemList GETs a page of liked items. Both store the block, so only the
 * most recent call on an instance receives a result. onRequestSuccess always looks for an "items"
 * list, so an update response without one reports an empty list with kNoError.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LikeItemRequest extends RequestBase {

    public interface LikeItemRequestCompleteBlock{
        public void OnFinished(LikeItemRequest reuqest, Const.ErrorCode err_code, String str_reason, List<GoodItem> items);
    }

    private LikeItemRequestCompleteBlock _block;

    //开始请求
    public void updateLike(String token, int item_rid, boolean like, LikeItemRequestCompleteBlock block){

        _block = block;

        // A null token or an item_rid of 0 or below fails with kParamError and sends nothing.
        if( token == null || item_rid <= 0){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("rid", "" + item_rid);
        // like true is sent as "1", false as "0".
        param.put("like", like ? "1" : "0");


        addExtraData(param);
        startPostRequest("https://mobileapi.shop.example/like/update", param);
    }

    public void getLikeItemList(String token, int page, LikeItemRequestCompleteBlock block){

        // Replaces any block set by an earlier updateLike on this instance.
        _block = block;

        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        // page goes out as given; the page size is fixed at 20.
        param.put("page", "" + page);
        param.put("num_per_page", "20");

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/like/list", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        if(err_code == Const.ErrorCode.kNoError) {

            List<GoodItem> items = new ArrayList<GoodItem>();
            try {
                if (MapHelper.hasList(dataDic, "items")) {
                    List<?> array = (List<?>) dataDic.get("items");
                    // Non-map elements are skipped; on an exception the items parsed so far are
                    // still returned.
                    for (Object dic : array) {
                        if(dic instanceof Map){
                            Map<?, ?> dictionary = (Map<?, ?>) dic;
                            GoodItem goodItem = new GoodItem();
                            goodItem.initWithDictionary(dictionary);
                            items.add(goodItem);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("RelatedItemRequest", "parse items datas error");
            }

            _block.OnFinished(this, err_code, str_reason, items);
        } else {
            _block.OnFinished(this, err_code, str_reason, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode err_code, String str_reason){
        _block.OnFinished(this, err_code, str_reason, null);
    }
}

/*
 * Loads one page of the user's browse history as GoodItem objects. getHistoryItemList checks the
 * token and sends token, page and a page size of 20 as a GET. onRequestSuccess turns each map in
 * "items" into a GoodItem before passing the list to the saved block.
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

public class HistoryItemRequest extends RequestBase {

    public interface HistoryItemRequestCompleteBlock{
        public void OnFinished(HistoryItemRequest reuqest, Const.ErrorCode err_code, String str_reason, List<GoodItem> items);
    }

    private HistoryItemRequestCompleteBlock _block;

    //开始请求
    public void getHistoryItemList(String token, int page, HistoryItemRequestCompleteBlock block){

        _block = block;

        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        // page is sent as given with no clamping, e.g. -1 goes out as "-1".
        param.put("page", "" + page);
        param.put("num_per_page", "20");

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/browse/list", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        if(err_code == Const.ErrorCode.kNoError) {

            // Always non-null on success, and empty when "items" is absent.
            List<GoodItem> items = new ArrayList<GoodItem>();
            try {
                if (MapHelper.hasList(dataDic, "items")) {
                    List<?> array = (List<?>) dataDic.get("items");
                    for (Object dic : array) {
                        if(dic instanceof Map){
                            Map<?, ?> dictionary = (Map<?, ?>) dic;
                            // Each item is created empty, then filled from its map; a throw here
                            // ends the loop, keeping the items already added.
                            GoodItem goodItem = new GoodItem();
                            goodItem.initWithDictionary(dictionary);
                            items.add(goodItem);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("HistoryItemRequest", "parse items datas error");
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

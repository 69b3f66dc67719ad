/*
 * Loads the page entry list for a token and turns each server map into an EntryItem. getEntryList
 * saves the block and starts a GET. onRequestSuccess walks the "entries" array, skips anything
 * that is not a map, builds items through ViewItemBase.itemWithServerDic with the "entry" kind,
 * then hands the list to the saved block. Errors from either stage reach the same block with a
 * null list.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.viewitem.EntryItem;
import com.welbetia.store.model.viewitem.ViewItemBase;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntryListRequest extends RequestBase {

    private EntryListCompleteBlock _block;

    public interface EntryListCompleteBlock{
        public void OnFinished(EntryListRequest entryListRequest,
                               Const.ErrorCode err_code, String str_reason, List<EntryItem> entries);
    }

    //开始请求
    public void getEntryList(String token, EntryListCompleteBlock block)
    {
        _block = block;

        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/page/entries", param);
    }

    //回调函数
    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?,?> dataDic) {
        if(err_code == Const.ErrorCode.kNoError) {
            // Created before parsing, so a kNoError result always yields a list, empty when
            // "entries" is missing.
            List<EntryItem> entries = new ArrayList<EntryItem>();
            try{
                if(MapHelper.hasList(dataDic, "entries")){
                    List<?> entryArray = (List<?>)dataDic.get("entries");
                    for(Object dic: entryArray){
                        if(dic instanceof Map){
                            Map<?, ?> dictionary = (Map<?, ?>)dic;
                            // The cast expects the "entry" kind to produce an EntryItem; if
                            // anything here throws, the catch ends the loop and the items added so
                            // far are still returned.
                            EntryItem item = (EntryItem)ViewItemBase.itemWithServerDic(dictionary, "entry");
                            entries.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("EntryListRequest", "parse entries datas error");
            }

            _block.OnFinished(this, err_code, str_reason, entries);
        }
        else{
            _block.OnFinished(this, err_code, str_reason, null);
        }
    }

    //回调函数
    @Override
    public void onRequestFailed(RequestBase request,Const.ErrorCode err_code, String str_reason){
        _block.OnFinished(this, err_code, str_reason, null);
    }
}

/*
 * Fetches one dorm entry by id for a token and hands it back as a DormEntry through a
 * DormNoticeRequestCompleteBlock. getDormNoticeWith stores the block, then either reports a
 * parameter error at once or starts a GET. The overridden result handlers later report through
 * that same stored block, so it is set before any request starts.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.model.site.DormEntry;

import java.util.HashMap;
import java.util.Map;

public class DormNoticeRequest  extends RequestBase {

    private DormNoticeRequestCompleteBlock _block;
    public interface DormNoticeRequestCompleteBlock{
        public void OnFinished(DormNoticeRequest dormNoticeRequest,
                               Const.ErrorCode err_code, String str_reason, DormEntry dormEntry);
    }

    public void getDormNoticeWith(String token, int dormentry_id, DormNoticeRequestCompleteBlock block){

        // Stored before the token check so the early error and the later handlers report through
        // the same block.
        _block = block;

        if( token == null){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        // dormentry_id is sent as decimal text, e.g. 15 becomes "15"; no range check is made here.
        param.put("dormentry_id", String.valueOf(dormentry_id));

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/dorm/entry/info", param);
    }

    //回调函数
    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?,?> dataDic){

        if(err_code == Const.ErrorCode.kNoError) {

            // Only a kNoError result is turned into a DormEntry, built from the whole response
            // map.
            DormEntry entry = new DormEntry(dataDic);

            _block.OnFinished(this, err_code, str_reason, entry);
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

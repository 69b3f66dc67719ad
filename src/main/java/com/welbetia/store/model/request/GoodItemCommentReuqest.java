/*
 * Fetches one page of comments for an item and converts each to GoodComment. getItemCommentList
 * validates the token and item id, builds the paging parameters and starts a GET. onRequestSuccess
 * parses the "comments" array and reports through the block saved by that call.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodComment;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodItemCommentReuqest extends RequestBase {

    public interface GoodItemCommentReuqestCompleteBlock{
        public void OnFinished(GoodItemCommentReuqest reuqest, Const.ErrorCode err_code, String str_reason, List<GoodComment> commemtns);
    }

    private GoodItemCommentReuqestCompleteBlock _block;

    //开始请求
    public void getItemCommentList(String token, int item_id, int page, GoodItemCommentReuqestCompleteBlock block) {

        _block = block;

        // An item_id of 0 or below counts as invalid, as does a null token; both give kParamError
        // without a request.
        if( token == null || item_id <= 0){
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("rid", "" + item_id);
        // Negative pages are clamped: page -3 sends "0", while page 2 sends "2".
        if(page >= 0)
            param.put("page", "" + page);
        else
            param.put("page", "0");

        // The page size is fixed at 20 comments.
        param.put("num_per_page", "20");

        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/item/comments", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        if (err_code == Const.ErrorCode.kNoError) {

            List<GoodComment> comments = new ArrayList<GoodComment>();
            try {
                if (MapHelper.hasList(dataDic, "comments")) {
                    List<?> array = (List<?>) dataDic.get("comments");
                    // Entries that are not maps are skipped; an exception stops parsing but keeps
                    // the comments already collected, and the list is still delivered with
                    // kNoError.
                    for (Object dic : array) {
                        if(dic instanceof Map){
                            Map<?, ?> dictionary = (Map<?, ?>) dic;
                            GoodComment comment = new GoodComment(dictionary);
                            comments.add(comment);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("GoodItemCommentReuqest", "parse comments datas error");
            }

            _block.OnFinished(this, err_code, str_reason, comments);
        } else {
            _block.OnFinished(this, err_code, str_reason, null);
        }
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode code, String str_reason) {
        _block.OnFinished(this, code, str_reason, null);
    }

}

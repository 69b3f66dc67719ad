/*
 * Fetches the goods related to one item by GET and hands the caller either a list of GoodItem
 * built by ProductSearchRequest.parseItems or null with the error.
 */
package com.welbetia.store.model.request;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ProductSearchRequest;

/**
 * 相关商品列表
 */
public class RelatedItemRequest extends RequestBase {

    public interface RelatedItemRequestCompleteBlock {
        public void OnFinished(RelatedItemRequest request, Const.ErrorCode err_code, String str_reason, List<GoodItem> items);
    }

    private RelatedItemRequestCompleteBlock _block;

    public void getRelatedItemList(String token, int rid, RelatedItemRequestCompleteBlock block) {
        _block = block;
        // Bad input is reported synchronously, before getRelatedItemList returns, with kParamError
        // and no request sent. For example, rid 0 or a null token ends here.
        if (token == null || rid <= 0) {
            _block.OnFinished(this, Const.ErrorCode.kParamError, "参数错误", null);
            return;
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("token", token);
        param.put("rid", "" + rid);
        addExtraData(param);
        startGetRequest("https://mobileapi.shop.example/item/related", param);
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode err_code, String str_reason, Map<?, ?> dataDic) {
        // Items are parsed only for kNoError. A server-side error code still arrives through this
        // method, but with a null list.
        _block.OnFinished(this, err_code, str_reason, err_code == Const.ErrorCode.kNoError ? ProductSearchRequest.parseItems(dataDic) : null);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode err_code, String str_reason) {
        _block.OnFinished(this, err_code, str_reason, null);
    }
}

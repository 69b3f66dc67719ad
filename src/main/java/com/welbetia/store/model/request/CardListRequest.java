/*
 * Fetches the card list for a user token and turns the server reply into CardItem objects for a
 * caller-supplied callback. getCardList stores the callback in _block, checks the token, and sends
 * a GET with the token plus whatever addExtraData adds. The success and failure handlers inherited
 * from RequestBase then report back through that same stored callback. A null token is reported at
 * once with kParamError, and no request is sent.
 */
package com.welbetia.store.model.request;

import android.util.Log;

import com.welbetia.store.Const;
import com.welbetia.store.model.viewitem.CardItem;
import com.welbetia.store.model.viewitem.ViewItemBase;
import com.welbetia.store.utility.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListRequest extends RequestBase {

    public CardListRequest() {
        super();
    }

    public interface CardListCompleteBlock {
        public void OnFinished(CardListRequest request, Const.ErrorCode error_code, String error_des, List<CardItem> data);
    }

    /**
     * Holds the callback of the latest getCardList call, and both handlers read it; calling
     * getCardList again on the same instance replaces the callback that a pending response will
     * reach.
     */
    private CardListCompleteBlock _block;

    public void getCardList(String token, CardListCompleteBlock completeBlock) {
        _block = completeBlock;
        if (token == null) {
            // The callback runs synchronously here, before getCardList returns, with a null list.
            _block.OnFinished(this, Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        addExtraData(params);
        startGetRequest("https://mobileapi.shop.example/page/cards", params);
    }

    public void onRequestSuccess(RequestBase request, Const.ErrorCode error_code, String error_des, Map<?, ?> data) {
        if (error_code == Const.ErrorCode.kNoError) {
            List<CardItem> result = new ArrayList<CardItem>();
            // Parse errors are caught and only logged, so the callback still receives the cards
            // added before the failure, which may be an empty list.
            try {
                if(MapHelper.hasList(data, "cards")) {
                    List<?> cards = (List<?>) data.get("cards");
                    for (Object cardobj : cards) {
                        // Entries that are not maps are skipped one by one instead of failing the
                        // whole list.
                        if (cardobj instanceof Map<?, ?>) {
                            Map<?, ?> carddic = (Map<?, ?>) cardobj;
                            // The cast assumes the "card" kind yields a CardItem; if it does not,
                            // the exception lands in the catch below.
                            CardItem card = (CardItem) ViewItemBase.itemWithServerDic(carddic, "card");
                            result.add(card);
                        }
                    }
                }
            }
            catch (Exception e) {
                Log.e("CardListRequest", "parse cards datas error");
            }

            _block.OnFinished(this, error_code, error_des, result);
        }
        else {
            // A server-reported error delivers a null list, so callers can tell an error apart
            // from an empty card list.
            _block.OnFinished(this, error_code, error_des, null);
        }

    }

    public void onRequestFailed(RequestBase request, Const.ErrorCode error_code, String error_des) {
        _block.OnFinished(this, error_code, error_des, null);
    }
}

/*
 * Handles the answer for a next page of history items through the shared page handling in
 * non-first-page mode. That mode appends items and shows a toast when an empty page marks the end.
 * The page counter advances only when a page actually arrived.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.HistoryItemRequest;
import com.welbetia.store.ui.activity.HistoryItemActivity;

import java.util.List;

/**
 * 历史商品下一页的回调
 */
public class HistoryItemNextPageCallback implements HistoryItemRequest.HistoryItemRequestCompleteBlock {
    private HistoryItemActivity activity;

    public HistoryItemNextPageCallback(HistoryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(HistoryItemRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, false, code, message, items)) {
            HistoryItemActivity.incrementPage(activity);
        }
    }
}

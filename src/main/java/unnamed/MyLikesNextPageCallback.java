/*
 * Handles each later page of liked goods. It works like the first-page callback but passes false
 * to showPage, and it bumps the page counter only when showPage returns true, so the page number
 * stays where it was after a failed page.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.LikeItemRequest;
import com.welbetia.store.ui.activity.MyLikesActivity;

import java.util.List;

/**
 * 我喜欢的商品下一页的回调
 */
public class MyLikesNextPageCallback implements LikeItemRequest.LikeItemRequestCompleteBlock {
    private MyLikesActivity activity;

    public MyLikesNextPageCallback(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(LikeItemRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, false, code, message, items)) {
            MyLikesActivity.incrementPage(activity);
        }
    }
}

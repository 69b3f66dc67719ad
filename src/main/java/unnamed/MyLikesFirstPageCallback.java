/*
 * Handles the first page of liked goods through the history screen's showPage in first-page mode,
 * and advances the screen's page counter only when showPage returns true.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.MyLikesActivity;

import java.util.List;

/**
 * 我喜欢的商品第一页的回调
 */
public class MyLikesFirstPageCallback {
    private MyLikesActivity activity;

    public MyLikesFirstPageCallback(MyLikesActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, true, code, message, items)) {
            MyLikesActivity.incrementPage(activity);
        }
    }
}

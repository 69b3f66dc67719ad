/*
 * Handles a later page of a category's goods. showPage gets false where the first-page callback
 * passes true, and the sort bar is left alone. The page counter advances only on success, so a
 * failed page is requested again with the same number.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.CategoryItemRequest;
import com.welbetia.store.ui.activity.CategoryItemActivity;

import java.util.List;

/**
 * 分类商品下一页的回调
 */
public class CategoryNextPageCallback implements CategoryItemRequest.CategoryItemRequestCompleteBlock {
    private CategoryItemActivity activity;

    public CategoryNextPageCallback(CategoryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(CategoryItemRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, false, code, message, items)) {
            CategoryItemActivity.getAndIncrementPage(activity);
        }
    }
}

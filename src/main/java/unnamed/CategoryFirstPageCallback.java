/*
 * Handles the first page of a category's goods. HistoryItemFirstPageCallback.showPage displays the
 * result, given true where the next-page callback passes false. Only when showPage reports success
 * does the page counter advance and the sort bar appear.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.CategoryItemRequest;
import com.welbetia.store.ui.activity.CategoryItemActivity;

import java.util.List;

/**
 * 分类商品第一页的回调
 */
public class CategoryFirstPageCallback implements CategoryItemRequest.CategoryItemRequestCompleteBlock {
    private CategoryItemActivity activity;

    public CategoryFirstPageCallback(CategoryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(CategoryItemRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, true, code, message, items)) {
            // The counter advances only after a page is shown, so a failed load is requested again
            // with the same page number.
            CategoryItemActivity.getAndIncrementPage(activity);
            // 有结果后才显示排序栏
            CategoryItemActivity.getSegmentContainer(activity).setVisibility(android.view.View.VISIBLE);
        }
    }
}

/*
 * Handles the first page of a product search through the shared
 * HistoryItemFirstPageCallback.showPage with true, where the next-page callback passes false; only
 * when showPage returns true does the page counter advance and the sort bar appear.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.SearchActivity;

import java.util.List;

/**
 * 搜索结果第一页的回调
 */
public class SearchFirstPageCallback implements ProductSearchRequest.ProductSearchRequestCompleteBlock {
    private SearchActivity activity;

    public SearchFirstPageCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(ProductSearchRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, true, code, message, items)) {
            SearchActivity.incrementPage(activity);
            // 有结果后才显示排序栏
            SearchActivity.getSegmentContainer(activity).setVisibility(android.view.View.VISIBLE);
        }
    }
}

/*
 * Handles a later page of a product search through the same showPage as the first-page callback
 * but with false; the page counter advances only when showPage returns true, and the sort bar is
 * left as it is.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.ui.activity.SearchActivity;

import java.util.List;

/**
 * 搜索结果下一页的回调
 */
public class SearchNextPageCallback implements ProductSearchRequest.ProductSearchRequestCompleteBlock {
    private SearchActivity activity;

    public SearchNextPageCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(ProductSearchRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (HistoryItemFirstPageCallback.showPage(activity, false, code, message, items)) {
            SearchActivity.incrementPage(activity);
        }
    }
}

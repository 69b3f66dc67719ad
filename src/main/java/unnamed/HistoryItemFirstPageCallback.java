package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.HistoryItemRequest;
import com.welbetia.store.ui.activity.BaseListActivity;
import com.welbetia.store.ui.activity.HistoryItemActivity;

import java.util.List;

/**
 * 历史商品第一页的回调
 */
public class HistoryItemFirstPageCallback implements HistoryItemRequest.HistoryItemRequestCompleteBlock {
    private HistoryItemActivity activity;

    public HistoryItemFirstPageCallback(HistoryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnFinished(HistoryItemRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
        if (showPage(activity, true, code, message, items)) {
            HistoryItemActivity.incrementPage(activity);
        }
    }

    /**
     * What every list callback does with an answer: the load ends, hasMore follows whether the
     * page brought items, and on success the first page replaces the list while a next page is
     * appended (an empty next page says there is no more). Returns true when a page arrived, so
     * the caller advances its page number.
     */
    public static boolean showPage(BaseListActivity activity, boolean firstPage, Const.ErrorCode code, String message, List<GoodItem> items) {
        activity.loading = false;
        activity.pullToRefreshListView.onRefreshComplete();
        activity.hasMore = items != null && items.size() > 0;
        boolean received = code == Const.ErrorCode.kNoError && items != null;
        if (received) {
            if (firstPage) {
                activity.items.clear();
            }
            activity.items.addAll(items);
            activity.adapter.notifyDataSetChanged();
            if (!firstPage && !activity.hasMore) {
                ToastUtil.show(activity, R.string.no_more_things);
            }
        } else if (code != Const.ErrorCode.kNoError) {
            ToastUtil.show(activity, message);
        }
        activity.updateEmptyView();
        return received;
    }
}

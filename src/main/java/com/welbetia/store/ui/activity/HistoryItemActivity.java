/*
 * Pages through the user's item history using the loading, hasMore and items state of
 * BaseListActivity. loadFirstPage resets page to 1 and requests it, and loadNextPage requests the
 * current page only while hasMore holds. Neither method starts while a request is pending. page
 * moves forward only through incrementPage, and onResume schedules HistoryItemLoadRunnable 300 ms
 * later when no items are shown.
 */
package com.welbetia.store.ui.activity;

import android.os.Handler;

import com.welbetia.store.R;

import unnamed.HistoryItemFirstPageCallback;
import unnamed.HistoryItemLoadRunnable;
import unnamed.HistoryItemNextPageCallback;
import com.welbetia.store.model.request.HistoryItemRequest;
import unnamed.SessionManager;

// 历史商品列表
public class HistoryItemActivity extends BaseListActivity {

    private int page;

    {
        this.page = 1;
    }

    public static int incrementPage(HistoryItemActivity activity) {
        // Post-increment: it returns the page just requested, such as 1, and leaves 2 for the next
        // loadNextPage.
        return activity.page++;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_history_item;
    }

    @Override
    public final void loadFirstPage() {
        if (!loading) {
            loading = true;
            page = 1;
            HistoryItemRequest requester = new HistoryItemRequest();
            String token = SessionManager.getInstance().token;
            requester.getHistoryItemList(token, this.page, new HistoryItemFirstPageCallback(this));
        }
    }

    @Override
    public final void loadNextPage() {
        if (!loading && hasMore) {
            loading = true;
            HistoryItemRequest requester = new HistoryItemRequest();
            String token = SessionManager.getInstance().token;
            requester.getHistoryItemList(token, this.page, new HistoryItemNextPageCallback(this));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (items.size() == 0)
        {
            new Handler().postDelayed(new HistoryItemLoadRunnable(this), 300L);
        }
    }
}

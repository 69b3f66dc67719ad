/*
 * Shows paged history on top of BaseListActivity, which supplies the loading and hasMore flags and
 * the items list; each page is fetched through HistoryItemRequest with the session token.
 */
package com.welbetia.store.ui;

import android.os.Handler;

import com.welbetia.store.R;

import unnamed.HistoryItemFirstPageCallback;
import unnamed.HistoryItemLoadRunnable;
import unnamed.HistoryItemNextPageCallback;
import unnamed.HistoryItemRequest;
import unnamed.SessionManager;

public class HistoryItemActivity extends BaseListActivity {
    private int page = 1;

    // returns the current page, then advances it
    public static int incrementPage(HistoryItemActivity activity) {
        return activity.page++;
    }

    @Override
    public int getLayoutId(){
        return R.layout.activity_history_item;
    }



    @Override
    public void loadFirstPage() {
        if (!loading){
            loading = true;
            page = 1;
            new HistoryItemRequest().load(SessionManager.getInstance().token, page, new HistoryItemFirstPageCallback(this));
        }
    }

    @Override
    public void loadMore(){
        // The page number only advances through incrementPage, so until a callback calls it,
        // loadMore asks for the same page again.
        if (!loading && hasMore){
            loading = true;
            new HistoryItemRequest().load(SessionManager.getInstance().token, page, new HistoryItemNextPageCallback(this));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Loads only when the list is empty, 300 ms after resuming.
        if (items.size() == 0){
            new Handler().postDelayed(new HistoryItemLoadRunnable(this), 300);
        }
    }

}

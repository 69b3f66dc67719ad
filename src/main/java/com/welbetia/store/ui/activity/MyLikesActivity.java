/*
 * Pages the signed-in user's liked items into the list managed by BaseListActivity. The first page
 * is requested through a LikeListRequest built here with the session token, page 1 and 20 items
 * per page. Later pages go through LikeItemRequest with the current page, and each kind of answer
 * goes to its own callback object. The inherited loading flag lets only one request start at a
 * time, and incrementPage lets outside code advance page.
 */
package com.welbetia.store.ui.activity;

import android.os.Handler;

import com.welbetia.store.R;

import java.util.HashMap;

import com.welbetia.store.Const;
import com.welbetia.store.model.request.LikeItemRequest;
import unnamed.LikeListRequest;
import unnamed.MyLikesFirstPageCallback;
import unnamed.MyLikesNextPageCallback;
import unnamed.HistoryItemLoadRunnable;
import unnamed.SessionManager;

public class MyLikesActivity extends BaseListActivity {

    private int page = 1;

    /**
     * Post-increment: with page at 1 it returns 1 and leaves page at 2.
     */
    public static int incrementPage(MyLikesActivity activity) {
        return activity.page++;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_likes;
    }

    @Override
    public final void loadFirstPage() {
        if (!loading) {
            loading = true;
            this.page = 1;
            LikeListRequest likeService = new LikeListRequest();
            String token = SessionManager.getInstance().token;
            int page = this.page;
            likeService.callback = new MyLikesFirstPageCallback(this);
            // A missing token is reported to the first-page callback as a parameter error, and no
            // request is sent.
            if (token == null) {
                likeService.callback.onResponse(Const.ErrorCode.kParamError, "参数错误", null);
                return;
            }
            HashMap<String, String> query = new HashMap<String, String>();
            query.put("token", token);
            query.put("page", String.valueOf(page));
            query.put("num_per_page", "20");
            LikeListRequest.appendCommonParams(query);
            likeService.load(Const.baseUrl + "like/list", query);
        }
    }

    @Override
    public final void loadNextPage() {
        if (!loading && hasMore) {
            loading = true;
            new LikeItemRequest().getLikeItemList(SessionManager.getInstance().token, page, new MyLikesNextPageCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list triggers a load 300 ms after resuming.
        if (items.size() == 0) {
            new Handler().postDelayed(new HistoryItemLoadRunnable(this), 300);
        }
    }
}

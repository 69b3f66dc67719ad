/*
 * Shows the signed-in user's liked items as a paged list on BaseListActivity. Each page is
 * requested with the session token. The loading flag allows only one request at a time, and
 * loadFirstPage resets paging to page 1.
 */
package com.welbetia.store.ui;

import android.os.Handler;

import com.welbetia.store.R;

import unnamed.FirstPageCallback;
import unnamed.LikesFirstPageRequest;
import unnamed.LikesNextPageRequest;
import unnamed.NextPageCallback;
import unnamed.ReloadDelayedTask;
import unnamed.SessionManager;

public class MyLikesActivity extends BaseListActivity {

	private int page = 1;

	// 返回当前页码并将页码加一，供回调使用
	public static int nextPage(MyLikesActivity activity) {
		// Returns the page before incrementing it: with page 1 it returns 1 and leaves page at 2.
		return activity.page++;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_likes;
	}

	@Override
	public void loadFirstPage() {
		if (!loading) {
			loading = true;
			page = 1;
			// Page 1 is requested after the reset, and FirstPageCallback receives the result.
			new LikesFirstPageRequest().request(SessionManager.getInstance().token, page, new FirstPageCallback(this));
		}
	}

	@Override
	public void loadMore() {
		if (!loading && hasMore) {
			loading = true;
			// Requests the current page, and only while no request is running and hasMore is true.
			new LikesNextPageRequest().request(SessionManager.getInstance().token, page, new NextPageCallback(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list on resume schedules ReloadDelayedTask after 300 ms.
		if (this.items.size() == 0) {
			new Handler().postDelayed(new ReloadDelayedTask(this), 300);
		}
	}

}

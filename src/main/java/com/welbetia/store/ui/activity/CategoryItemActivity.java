/*
 * Shows the goods of one category in pages, with a sort selector above the list. The category id
 * comes from a JSON "params" extra, and when the list is empty a delayed runnable is posted on
 * resume. Both loaders share the page counter, the loading flag and the sort order. Both send
 * their request through fetch, which drops answers that arrive after a sort change.
 */
package com.welbetia.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.good.GoodItem;
import com.welbetia.store.model.request.CategoryItemRequest;
import com.welbetia.store.ui.view.custom.CustomOrderSegment;

import java.util.List;
import java.util.Map;

import unnamed.CategoryFirstPageCallback;
import unnamed.CategoryItemsRequest;
import unnamed.CategoryNextPageCallback;
import unnamed.HistoryItemLoadRunnable;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.MapHelper;
import unnamed.ShopContext;

public class CategoryItemActivity extends BaseListActivity implements CustomOrderSegment.CustomSegmentDelegate {
    /**
     * 0 means no category; both loaders do nothing until it is positive.
     */
    private int categoryId = 0;
    /**
     * One-based page sent with the next request; loadFirstPage resets it to 1.
     */
    private int page = 1;
    private CustomOrderSegment orderSegment;
    /**
     * Sort key sent with every request; only segmentStatusChanged changes it.
     */
    private String sortOrder = "default";
    private FrameLayout segmentContainer;
    // Raised on each sort change; an answer to a request sent before it is dropped.
    private int requestSerial = 0;

    // Returns the current page and advances it by one.
    public static int getAndIncrementPage(CategoryItemActivity activity) {
        // Post-increment: with page 2 this returns 2 and leaves 3.
        return activity.page++;
    }

    public static FrameLayout getSegmentContainer(CategoryItemActivity activity) {
        return activity.segmentContainer;
    }

    public final int getLayoutId() {
        return R.layout.activity_category_item;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.segmentContainer = (FrameLayout) findViewById(R.id.segment_container);
        this.orderSegment = new CustomOrderSegment(this, this.segmentContainer);
        this.segmentContainer.addView(this.orderSegment.mView);
        this.orderSegment.delegate = this;
        // Nothing in this class makes the sort bar visible again.
        this.segmentContainer.setVisibility(View.INVISIBLE);
        // Missing extras or params end up in the catch. categoryId then stays 0, and both loaders
        // do nothing.
        try {
            Bundle extras = getIntent().getExtras();
            // A missing title yields the default "", which keeps the layout's own text.
            String str = extras.getString("title", "");
            if (str.length() > 0) {
                this.titleText.setText(str);
            }
            Map<String, Object> params = JsonHelper.toMap(extras.getString("params"));
            if (MapHelper.containsKey(params, "cate_id")) {
                this.categoryId = MapHelper.getInt(params, "cate_id");
            }
        } catch (Exception e) {
            Log.d("category item view", "get url failed");
        }
    }

    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown yet, so returning to the screen keeps the list. The
        // Handler posts on the calling thread's looper after 300 ms.
        if (this.items.size() == 0 && this.categoryId > 0) {
            new Handler().postDelayed(new HistoryItemLoadRunnable(this), 300);
        }
    }

    public final void loadNextPage() {
        // hasMore is never set in this class, so this call depends on other code to enable further
        // pages.
        if (!this.loading && this.categoryId > 0 && this.hasMore) {
            this.loading = true;
            fetch(new CategoryNextPageCallback(this));
        }
    }

    public final void loadFirstPage() {
        if (!this.loading && this.categoryId > 0) {
            this.loading = true;
            // Reset before fetch, because fetch reads page at send time.
            this.page = 1;
            fetch(new CategoryFirstPageCallback(this));
        }
    }

    private void fetch(final CategoryItemRequest.CategoryItemRequestCompleteBlock block) {
        // Captured at send time. If a request goes out with serial 2 and a sort change raises
        // requestSerial to 3, its answer is dropped and its callback never runs.
        final int serial = this.requestSerial;
        new CategoryItemsRequest().fetch(ShopContext.getInstance().currentShop, this.categoryId, this.page, this.sortOrder, new CategoryItemRequest.CategoryItemRequestCompleteBlock() {
            @Override
            public void OnFinished(CategoryItemRequest request, Const.ErrorCode code, String message, List<GoodItem> items) {
                if (serial == requestSerial) {
                    block.OnFinished(request, code, message, items);
                }
            }
        });
    }

    public void segmentStatusChanged(CustomOrderSegment.SegmentStatus status) {
        // Any other status maps to "default".
        if (status == CustomOrderSegment.SegmentStatus.SegmentStatusSales) {
            this.sortOrder = "sales-";
        } else if (status == CustomOrderSegment.SegmentStatus.SegmentStatusPriceAscending) {
            this.sortOrder = "price";
        } else if (status == CustomOrderSegment.SegmentStatus.SegmentStatusPriceDescending) {
            this.sortOrder = "price-";
        } else {
            this.sortOrder = "default";
        }
        // A running load is not waited for, so the new order is always requested; its answer is
        // dropped.
        this.requestSerial++;
        // Scrolls to the top so the re-sorted list starts at its first row.
        this.listView.smoothScrollToPosition(0);
        this.pullToRefreshListView.setRefreshing();
        // The dropped answer would never clear the flag, so it is cleared here to let
        // loadFirstPage send the new request.
        this.loading = false;
        loadFirstPage();
    }
}

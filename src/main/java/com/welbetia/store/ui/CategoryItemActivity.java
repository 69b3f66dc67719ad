/*
 * Lists the products of one category page by page, with a segment control for the sort order.
 * onCreate reads the title and cate_id from the extras packed by BaseActivity.openCategory.
 * onResume schedules a delayed first load while the list is empty. loadFirstPage resets the page
 * to 1 and passes a refresh callback, while loadMore sends the current page with a different
 * callback. Both do nothing while a load runs or while the category id is not positive, and
 * loadMore also needs hasMore. A segment change sets the sort key, scrolls to the top and reloads.
 */
package com.welbetia.store.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.welbetia.store.R;

import java.util.Map;

import unnamed.CategoryCallback;
import unnamed.CategoryRefreshCallback;
import unnamed.CategoryRequest;
import unnamed.JsonParser;
import unnamed.MapUtils;
import unnamed.PostDelayedRunnable;
import unnamed.SegmentControl;
import unnamed.SessionManager;

public class CategoryItemActivity extends BaseListActivity implements SegmentControl.SegmentListener {
  public int getLayoutId() {
    return R.layout.activity_category_item;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.segmentContainer = (FrameLayout) findViewById(R.id.segment_container);
    this.segmentControl = new SegmentControl(this, segmentContainer);
    this.segmentContainer.addView(segmentControl.view);
    this.segmentControl.listener = this;
    // The segment bar starts hidden, and this class never shows it again; getSegmentContainer
    // exposes it to code outside the class.
    this.segmentContainer.setVisibility(View.INVISIBLE);
    // Any failure here is caught and logged, for example missing extras, which makes
    // bundle.getString throw. categoryId then stays 0 and neither load method ever sends a
    // request.
    try {
      Bundle bundle = getIntent().getExtras();
      String title = bundle.getString("title");
      if (title != null && title.length() > 0) {
        this.titleTextView.setText(title);
      }
      Map params = JsonParser.toMap(bundle.getString("params"));
      if (MapUtils.containsKey(params, "cate_id"))
        this.categoryId = MapUtils.getInt(params, "cate_id");
    } catch (Exception e) {
      Log.d("category item view", "get url failed");
    }
  }

  public void onResume() {
    super.onResume();
    // The 300 ms delay runs only for an empty list, so coming back to a filled list does not
    // reload it.
    if (this.items.size() == 0)
      new Handler().postDelayed(new PostDelayedRunnable(this), 300L);
  }

  public void loadMore() {
    if ((!this.loading) && (this.categoryId > 0) && (this.hasMore)) {
      // The flag is set before the request so that repeated calls do nothing until it is cleared
      // again.
      this.loading = true;
      CategoryRequest req = new CategoryRequest();
      String token = SessionManager.getInstance().token;
      // The page goes out as it is, and nextPage is what advances it.
      req.fetch(token, this.categoryId, this.page, this.sortOrder, new CategoryCallback(this));
    }
  }

  public void loadFirstPage() {
    if ((!this.loading) && (this.categoryId > 0)) {
      this.loading = true;
      this.page = 1;
      CategoryRequest req = new CategoryRequest();
      String token = SessionManager.getInstance().token;
      req.fetch(token, this.categoryId, this.page, this.sortOrder, new CategoryRefreshCallback(this));
    }
  }

  public void onSegmentChanged(SegmentControl.SegmentStatus newStatus) {
    // Maps the segment status to a sort key. Sales gives "sales-", price ascending gives "price",
    // price descending gives "price-", and any other status gives "default".
    if (newStatus == SegmentControl.SegmentStatus.SegmentStatusSales)
      this.sortOrder = "sales-";
    else if (newStatus == SegmentControl.SegmentStatus.SegmentStatusPriceAscending)
      this.sortOrder = "price";
    else if (newStatus == SegmentControl.SegmentStatus.SegmentStatusPriceDescending)
      this.sortOrder = "price-";
    else {
      this.sortOrder = "default";
    }
    this.listView.smoothScrollToPosition(0);
    this.refreshListView.setRefreshing();
    loadFirstPage();
  }

  private int page = 1;
  private String sortOrder = "default";
  private int categoryId = 0;
  private SegmentControl segmentControl;
  private FrameLayout segmentContainer;

  /**
   * Post-increment returns the current page and then advances it. With page 1, it returns 1 and
   * leaves page at 2.
   */
  public static int nextPage(CategoryItemActivity a) {
    return a.page++;
  }

  public static FrameLayout getSegmentContainer(CategoryItemActivity a) {
    return a.segmentContainer;
  }
}

/*
 * Shows a one-page list of subject items, with an optional header image above them. onCreate
 * copies the "params" JSON from the intent into string request parameters. onResume posts a
 * FirstPageTask after 300 ms when the list is empty, and loadFirstPage sends those parameters with
 * the session token. The static applyData hands a SubjectItemsResult to updateContent, which
 * replaces the items and adds, rebinds or removes the header.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.welbetia.store.R;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.FirstPageTask;
import unnamed.JsonParser;
import unnamed.SessionManager;
import unnamed.SubjectItemsCallback;
import unnamed.SubjectItemsRequest;
import unnamed.SubjectItemsResult;

/**
 * 专题页面
 */
public class SubjectItemsActivity extends BaseListActivity {
  /**
   * String-valued request parameters copied from the intent; while this stays empty, loadFirstPage
   * sends no request.
   */
  private Map params = new HashMap();
  /**
   * Null while the list has no header; it is created on the first result with a usable image and
   * dropped when a later result has none.
   */
  private HeaderHolder headerHolder;
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  protected DisplayImageOptions imageOptions;


  /**
   * Static entry point that lets code outside this class deliver a result to the private
   * updateContent.
   */
  public static void applyData(SubjectItemsActivity activity, SubjectItemsResult result) {
    activity.updateContent(result);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_subject_item;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subject pages are fetched in one request, so paging is off from the start and loadMore below
    // does nothing.
    hasMore = false;
    loading = false;

    // Any failure here (missing extras, bad JSON, a null value) is only logged. Keys
    // copied before the failure stay in params; if none were copied, the page never loads.
    try {
      Bundle extras = getIntent().getExtras();
      String title = extras.getString("title");
      // A missing or empty title keeps the title the layout already shows.
      if (title != null && title.length() > 0) {
        titleTextView.setText(title);
      }
      Map p = JsonParser.parseMap(extras.getString("params"));
      Iterator iter = p.keySet().iterator();
      while (iter.hasNext()) {
        String key = (String)iter.next();
        Object val = p.get(key);
        if (val instanceof String) {
          params.put(key, (String)val);
        } else {
          // Non-string values are stored through toString, so the number 3 becomes "3"; a null
          // value throws here and is caught below.
          params.put(key, val.toString());
        }
      }
    } catch (Exception e) {
      Log.d("subject item view", "get param failed");
    }

    // Options shared by every header image load: the view is cleared before loading, and results
    // are cached in memory and on disc.
    imageOptions = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading()

            .cacheInMemory()
            .cacheOnDisc()

            .build();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only an empty list schedules a load, so returning to a page that already shows items does
    // not request again.
    if (items.size() == 0) {
      // load first page later
      Handler handler = new Handler();
      handler.postDelayed(new FirstPageTask(this), 300);
    }
  }

  /**
   * 加载第一页
   */
  @SuppressWarnings({"unchecked"})
  public void loadFirstPage() {
    // The loading flag keeps a second request from starting while one is out, and empty params
    // mean nothing to ask for.
    if (loading == false && params.size() > 0) {
      loading = true;
      SubjectItemsRequest request = new SubjectItemsRequest();
      request.send(SessionManager.getInstance().token, null, params, new SubjectItemsCallback(this));
    }
  }

  public void loadMore() {
    // subject items not support more item
  }

  /**
   * 刷新页面
   */
  private void updateContent(SubjectItemsResult result) {
    if (result != null) {
      // A result with no items leaves the items already on screen in place.
      if (result.items.size() > 0) {
        items.clear();
        items.addAll(result.items);
        adapter.notifyDataSetChanged();
      }
      // The header needs a URL and two positive sizes; a positive width also keeps the division in
      // bind from dividing by zero.
      if (result.imageUrl != null && result.imageWidth > 0 && result.imageHeight > 0) {
        // The header view is built and added once, then rebound for later results.
        if (headerHolder == null) {
          headerHolder = new HeaderHolder(this,
              (ViewGroup)refreshListView.getRefreshableView());
          ((ListView)refreshListView.getRefreshableView()).addHeaderView(headerHolder.rootView);
        }
        headerHolder.bind(result);
      } else {
        if (headerHolder != null) {
          ((ListView)refreshListView.getRefreshableView()).removeHeaderView(headerHolder.rootView);
          headerHolder = null;
        }
      }
    }
  }


  class HeaderHolder {
    public View rootView;
    public Context context;
    public LayoutInflater inflater;
    public AspectKeptContainer imageContainer;
    public ImageView imageView;

    public HeaderHolder(Context ctx, ViewGroup parent) {
      context = ctx;
      inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      rootView = inflater.inflate(R.layout.view_subject_item_header, parent, false);
      rootView.setTag(this);
      imageContainer = (AspectKeptContainer)rootView.findViewById(R.id.imageContainer);
      imageView = (ImageView)rootView.findViewById(R.id.imageView);
    }

    public void bind(SubjectItemsResult result) {
      // The placeholder stays visible until the image loader replaces it.
      imageView.setImageResource(R.drawable.placeholder_375_140);
      // Keeps the header at the image's proportions: an aspectWidth of 375 with a 750×280 image
      // gives 375*280/750 = 140.
      imageContainer.aspectHeight = imageContainer.aspectWidth * result.imageHeight / result.imageWidth;
      imageContainer.requestLayout();

      imageLoader.displayImage(result.imageUrl, imageView, imageOptions);
    }
  }
}

/*
 * Shows the items of one subject as a list, with an optional image header above it. onCreate
 * copies the "title" extra into the title bar and turns the JSON "params" extra into a map of
 * strings. On resume, if the list is still empty and params exist, it shows the refresh indicator
 * and calls loadFirstPage after a 300 ms delay. loadFirstPage sends params plus the session token
 * to "subject/info" through a SubjectInfoRequest whose callback holds this activity. onDataLoaded
 * replaces the list contents and adds, updates or removes the header. The "loading" flag lets only
 * one request start at a time, and hasMore is false, so there is never a next page.
 */
package com.welbetia.store.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbetia.store.R;
import com.welbetia.store.utility.libview.AspectKeptContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.SubjectInfo;
import com.welbetia.store.utility.JsonHelper;
import unnamed.SessionManager;
import unnamed.SubjectInfoCallback;
import unnamed.SubjectInfoRequest;

public class SubjectItemsActivity extends BaseListActivity {

    protected DisplayImageOptions displayOptions;
    /**
     * Request parameters taken from the "params" extra. The activity keeps this map, and each
     * request copies it before adding the token.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private SubjectHeaderHolder headerHolder;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_subject_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasMore = false;
        loading = false;
        // Any failure here is only logged. Without "params", params stays empty and loadFirstPage
        // then never sends a request.
        try {
            Bundle bundle = getIntent().getExtras();
            String titleString = bundle.getString("title", "");
            if (titleString.length() > 0) {
                titleText.setText(titleString);
            }
            // Values that are not strings are stored as their toString() text, so every request
            // parameter is a string.
            Map<String, Object> maps = JsonHelper.toMap(bundle.getString("params"));
            Object _object_param;
            String _string_param;
            for (String key : maps.keySet()) {
                _object_param = maps.get(key);
                if (_object_param instanceof String) {
                    _string_param = (String) _object_param;
                    params.put(key, _string_param);
                } else {
                    params.put(key, _object_param.toString());
                }
            }
        } catch (Exception e) {
            Log.d("subject item view", "get param failed");
        }
        // Options for the header image: the view is cleared before each load, and images are
        // cached in memory and on disc.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when there is nothing to show yet, so returning to a filled list does not
        // reload it.
        if (items.size() == 0 && params.size() > 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.setRefreshing();
                    loadFirstPage();
                }
            }, 300);
        }
    }

    @Override
    public final void loadFirstPage() {
        // Does nothing while a request is in flight or when there are no params, so a failed param
        // parse never sends a request.
        if (!loading && params.size() > 0) {
            loading = true;
            SubjectInfoRequest request = new SubjectInfoRequest();
            String token = SessionManager.getInstance().token;
            request.callback = new SubjectInfoCallback(this);
            if (token == null) {
                // With no token, the error goes straight to the same callback and nothing is sent
                // over the network.
                request.callback.onResponse(Const.ErrorCode.kParamError, "缺少token", null);
            } else {
                HashMap<String, String> paramap = new HashMap<String, String>();
                if (params != null) {
                    // Copies params so the token and common parameters never end up in the
                    // activity's own map.
                    paramap = new HashMap<String, String>(params);
                }
                paramap.put("token", token);
                SubjectInfoRequest.addCommonParams(paramap);
                String url = Const.baseUrl + "subject/info";
                request.send(url, paramap);
            }
        }
    }

    @Override
    public final void loadNextPage() {
    }

    /**
     * Static entry that takes the activity to update. A response with an empty item list leaves
     * the current items in place. A null response changes nothing.
     */
    public static void onDataLoaded(SubjectItemsActivity caller, SubjectInfo data) {
        if (data != null) {
            if (data.items.size() > 0) {
                caller.items.clear();
                caller.items.addAll(data.items);
                caller.adapter.notifyDataSetChanged();
            }
            // The header is shown only when there is an image URL and both sizes are positive.
            // That also keeps the division in bindData from dividing by zero.
            if (data.image != null && data.imageWidth > 0 && data.imageHeight > 0) {
                if (caller.headerHolder == null) {
                    // Created once and reused. Later responses rebind the same header view instead
                    // of adding another one.
                    caller.headerHolder = caller.new SubjectHeaderHolder(caller, caller.pullToRefreshListView.getRefreshableView());
                    caller.pullToRefreshListView.getRefreshableView().addHeaderView(caller.headerHolder.headerView);
                }
                caller.headerHolder.bindData(data);
            } else {
                if (caller.headerHolder != null) {
                    // Drops the holder after removing its view, so a later response with an image
                    // creates and adds a new header.
                    caller.pullToRefreshListView.getRefreshableView().removeHeaderView(caller.headerHolder.headerView);
                    caller.headerHolder = null;
                }
            }
        }
    }

    /**
     * Inflates the header layout and sizes its image container to the aspect ratio of the image.
     */
    final class SubjectHeaderHolder {

        public Context context;
        public LayoutInflater inflater;
        public View headerView;

        public AspectKeptContainer imageContainer;
        public ImageView imageView;

        public SubjectHeaderHolder(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = inflater.inflate(R.layout.view_subject_item_header, parent, false);
            // Stores the holder as the view's tag so code that has the view can reach the holder.
            headerView.setTag(this);
            imageContainer = (AspectKeptContainer) headerView.findViewById(R.id.imageContainer);
            imageView = (ImageView) headerView.findViewById(R.id.imageView);
        }

        public final void bindData(SubjectInfo data) {
            // Shows the placeholder until the remote image arrives.
            imageView.setImageResource(R.drawable.placeholder_375_140);
            // Keeps the image's aspect ratio with integer division. For example, a container 750
            // wide and an image of 375x140 give 750*140/375 = 280.
            imageContainer.mHeight = (imageContainer.mWidth * data.imageHeight / data.imageWidth);
            imageContainer.requestLayout();
            imageLoader.displayImage(data.image, imageView, displayOptions);
        }
    }
}

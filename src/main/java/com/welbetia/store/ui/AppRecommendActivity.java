/*
 * Shows a pull-to-refresh list of recommended apps, each row with an icon, a name and a
 * description. onCreate builds the image options and the adapter, shows the refresh header and
 * starts the first fetch through loadApps. loadApps shows a loading dialog and hands an
 * AppsCallback for this activity to a new AppListRequest. The adapter has no list of its own and
 * reads the activity's apps list directly. The static accessors and triggerLoad expose the private
 * list view, adapter, apps list, empty-text view and loader to code outside the class.
 */
package com.welbetia.store.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppItem;
import unnamed.AppItemClickListener;
import unnamed.AppListRequest;
import unnamed.AppsCallback;
import unnamed.BackClickListener;
import unnamed.LoadingDialog;
import unnamed.RefreshListener;

public class AppRecommendActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private RecommendAdapter adapter;
    /**
     * This raw list is shared with the adapter and must hold only AppItem objects, because getApp
     * casts every element it returns.
     */
    private List apps = new ArrayList();
    private DisplayImageOptions imageOptions;
    private TextView notFoundTextView;
    
    /**
     * Each call shows a loading dialog and sends a new request, with no check for one already
     * running.
     */
    public static void triggerLoad(AppRecommendActivity a) {
        a.loadApps();
    }

    public static PullToRefreshListView getListView(AppRecommendActivity a) {
        return a.listView;
    }

    public static RecommendAdapter getAdapter(AppRecommendActivity a) {
        return a.adapter;
    }

    public static List getApps(AppRecommendActivity a) {
        return a.apps;
    }

    public static TextView getNotFoundTextView(AppRecommendActivity a) {
        return a.notFoundTextView;
    }

    /**
     * BaseActivity requires reload and reloadWith, and both are empty here, so calling them leaves
     * the list unchanged.
     */
    @Override
    public void reload() {
    }

    @Override
    public void reloadWith(Object args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resetViewBeforeLoading clears a recycled row's icon before the new one loads, so an old
        // app's icon does not show. Icons are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        setContentView(R.layout.activity_apprecommend);
        
        ImageButton backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
        
        notFoundTextView = (TextView)findViewById(R.id.not_found_text);
        
        this.listView = (PullToRefreshListView)findViewById(R.id.recommend_list_view);
        this.adapter = new RecommendAdapter();
        this.listView.setAdapter(this.adapter);
        
        listView.setOnRefreshListener(new RefreshListener(this));
        // setRefreshing only shows the refresh header; the first load starts here, later ones
        // when the list is pulled.
        listView.setRefreshing();
        loadApps();
    }
    
    private void loadApps() {
      // BaseActivity.onDestroy dismisses this dialog if the screen is destroyed while it is still
      // shown.
      LoadingDialog.show(this, getString(R.string.app_loading), true);
      AppListRequest req = new AppListRequest();
      req.fetch(new AppsCallback(this));
    }

    public class RecommendAdapter extends BaseAdapter {
        RecommendAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getApp(position);
        }
        
        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView desc;
        }
        
        /**
         * The list is updated in place, so the outer apps list and the adapter stay the same
         * object. Passing apps itself would empty it, since clear runs before addAll copies from
         * it.
         */
        public void setApps(List newApps) {
          apps.clear();
          apps.addAll(newApps);
          this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return apps.size();
        }
        
        public AppItem getApp(int pos) {
            return (AppItem)apps.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated only when there is no view to recycle. Its child lookups are
            // cached in a ViewHolder stored as the tag, and recycled rows reuse them.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.cell_apprecommend_item, parent, false);
                viewHolder.icon = (ImageView)convertView.findViewById(R.id.app_iconImageView);
                viewHolder.name = (TextView)convertView.findViewById(R.id.appNameTextView);
                viewHolder.desc = (TextView)convertView.findViewById(R.id.appDescTextView);
                
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            imageLoader.displayImage(this.getApp(position).iconUrl, viewHolder.icon, imageOptions);
            viewHolder.name.setText(this.getApp(position).name);
            viewHolder.desc.setText(this.getApp(position).description);
            // Rows are recycled, so each bind sets a fresh listener with the current position and
            // does not keep the one from the row's previous position.
            convertView.setOnClickListener(new AppItemClickListener(this, position));
            return convertView;
        }
    }
    
    /**
     * This is the shared ImageLoader instance, taken when the activity object is constructed.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
}

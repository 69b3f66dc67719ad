/*
 * Lists the sites of one city in sticky-header sections and lets the user pick one. start opens
 * the screen for a result with request code 17, passing the city and a select_type. Type 1 is a
 * selection mode that hides the location header, change-city button and search bar and answers
 * RESULT_OK on a pick; other types open DormSiteActivity for the chosen site. loadSites requests
 * location/city/site/list for the city, and updateSections flattens the returned sections into
 * SiteListAdapter's item and header arrays. The static accessors give the separate listener and
 * callback classes access to private state.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.ui.view.SiteLocationView;
import com.welbetia.store.ui.view.SiteSearchView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.welbetia.store.utility.SearchAnimation;
import com.welbetia.store.utility.StringHelper;
import com.welbetia.store.utility.libview.AspectKeptContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import unnamed.ApiClient;
import unnamed.BackClickListener;
import unnamed.ChangeCityClickListener;
import unnamed.LoadingDialog;
import unnamed.LocationHelper;
import unnamed.LogUtil;
import unnamed.SessionManager;
import unnamed.Site;
import unnamed.SiteItemClickListener;
import unnamed.SiteListCallback;
import unnamed.SiteListResponse;
import unnamed.SiteLocationListener;
import unnamed.SiteRefreshListener;
import unnamed.SiteSearchAnimationListener;
import unnamed.SiteSearchClickListener;
import unnamed.SiteSearchListener;
import unnamed.SiteSection;
import unnamed.SiteSelectCallback;
import unnamed.SiteSelectRequest;

public class SiteActivity extends BaseActivity {

    private FrameLayout searchFrameLayout;
    private AspectKeptContainer titleView;
    private View searchBgView;
    private SearchAnimation searchAnimation;
    private ExpandableStickyListHeadersListView stickyList;
    private SiteLocationView locationView;
    private SiteSearchView siteSearchView;
    private SiteListAdapter adapter;
    private City city;
    /**
     * Offset stored by setAnimationOffset; onBackPressed passes its negative to the search
     * animation.
     */
    private int animationOffset;
    private RefreshBackgroundView refreshView;
    private List<SiteSection> sections = new ArrayList<SiteSection>();
    private TextView notFoundText;
    /**
     * A value of 1 means selection mode. The value comes from the intent and is restored from
     * saved state after recreation.
     */
    private int selectType;
    /**
     * 正在加载中...
     */
    public boolean loading = false;

    public static int getSelectType(SiteActivity activity) {
        return activity.selectType;
    }

    /**
     * Stores the offset and returns the same value, so a caller can assign and use it in one
     * expression.
     */
    public static int setAnimationOffset(SiteActivity activity, int animationOffset) {
        activity.animationOffset = animationOffset;
        return animationOffset;
    }

    /**
     * A null list keeps the current sections. A non-empty list rebuilds the adapter: the flat
     * items list holds every site in order, headers holds each section title, and headerPositions
     * holds the index of that section's first site. For sections of 3, 2 and 4 sites, items has 9
     * entries and headerPositions is {0, 3, 5}. An empty list empties sections but leaves the
     * adapter's rows as they were.
     */
    public static void updateSections(SiteActivity activity, List list) {
        if (list != null) {
            activity.sections.clear();
            activity.sections.addAll(list);
            if (activity.sections.size() > 0) {
                SiteListAdapter adapter = activity.adapter;
                List<SiteSection> sections = activity.sections;
                adapter.items.clear();
                int size = sections.size();
                adapter.headers = new String[size];
                adapter.headerPositions = new Integer[size];
                for (int row = 0; row < size; row++) {
                    SiteSection section = sections.get(row);
                    adapter.headers[row] = section.title;
                    adapter.headerPositions[row] = adapter.items.size();
                    adapter.items.addAll(section.sites);
                }
                adapter.notifyDataSetChanged();
                // Jumps back to the first row after new data.
                activity.stickyList.setSelection(0);
                activity.adapter.notifyDataSetChanged();
            }
        }
        // The not-found text appears only in selection mode with no sections. This includes a null
        // list when no sections were loaded before.
        if (activity.selectType == 1 && activity.sections.size() == 0) {
            activity.notFoundText.setVisibility(View.VISIBLE);
            activity.notFoundText.setText(R.string.not_store_list);
        } else {
            activity.notFoundText.setVisibility(View.GONE);
        }
    }

    public static FrameLayout getSearchFrameLayout(SiteActivity activity) {
        return activity.searchFrameLayout;
    }

    public static SiteSearchView getSiteSearchView(SiteActivity activity) {
        return activity.siteSearchView;
    }

    public static AspectKeptContainer getTitleView(SiteActivity activity) {
        return activity.titleView;
    }

    public static View getSearchBgView(SiteActivity activity) {
        return activity.searchBgView;
    }

    public static SearchAnimation getSearchAnimation(SiteActivity activity) {
        return activity.searchAnimation;
    }

    public static int getAnimationOffset(SiteActivity activity) {
        return activity.animationOffset;
    }

    public static void reloadSites(SiteActivity activity) {
        activity.loadSites();
    }

    public static City getCity(SiteActivity activity) {
        return activity.city;
    }

    public static RefreshBackgroundView getRefreshView(SiteActivity activity) {
        return activity.refreshView;
    }

    /*
     * Extra
     */

    public static void start(Activity activity, City city, int selectType) {
        // The caller receives this screen's result under request code 17.
        Intent intent = new Intent(activity, SiteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", city);
        bundle.putInt("select_type", selectType);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 17);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        // 获取数据
        try {
            // Missing extras throw into the empty catch, leaving city null and selectType 0. With
            // a null city, loadSites does nothing.
            Bundle bundle = getIntent().getExtras();
            city = (City) bundle.getSerializable("city");
            selectType = bundle.getInt("select_type");
        } catch (Exception ignored) {
        }
        // After recreation, the saved select_type replaces the intent value.
        if (savedInstanceState != null) {
            selectType = savedInstanceState.getInt("select_type");
        }
        ImageButton backbutton = (ImageButton) findViewById(R.id.btn_back);
        backbutton.setOnClickListener(new BackClickListener(this));

        boolean selectMode = selectType == 1;
        Button changeCityBtn = (Button) findViewById(R.id.btn_change_city);
        changeCityBtn.setOnClickListener(new ChangeCityClickListener(this, changeCityBtn));
        changeCityBtn.setVisibility(selectMode ? View.INVISIBLE : View.VISIBLE);
        searchAnimation = new SearchAnimation(new SiteSearchAnimationListener(this));

        notFoundText = (TextView) findViewById(R.id.not_found_text);
        // 搜索输入框
        searchFrameLayout = (FrameLayout) findViewById(R.id.searchFrameLayout);
        // 三个控件的父布局，适应屏幕
        titleView = (AspectKeptContainer) findViewById(R.id.titleView);
        // 阴影背景
        searchBgView = findViewById(R.id.serch_bgView);
        RelativeLayout searchViewLy = (RelativeLayout) findViewById(R.id.site_search_Relativelayout);
        searchViewLy.setOnClickListener(new SiteSearchClickListener(this));
        // 定位按钮和搜索按钮的布局
        LinearLayout siteSearchAndLocLy = (LinearLayout) findViewById(R.id.siteSearchAndLocLy);

        stickyList = (ExpandableStickyListHeadersListView) findViewById(R.id.city_expand_list);
        // 定位按钮
        locationView = new SiteLocationView(this, stickyList.getWrappedList(), new SiteLocationListener(this));
        // The location header row is added only outside selection mode.
        if (!selectMode) {
            stickyList.getWrappedList().addHeaderView(locationView.mView);
        }

        // Starts with no rows until updateSections fills it.
        adapter = new SiteListAdapter(this, new ArrayList<SiteSection>());
        stickyList.setAdapter(adapter);
        stickyList.setSelector(R.color.clear);
        stickyList.setOnItemClickListener(new SiteItemClickListener(this));
        // 搜索按钮
        siteSearchView = new SiteSearchView(this, siteSearchAndLocLy, new SiteSearchListener(this));

        siteSearchAndLocLy.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        AspectKeptContainer searchContainer = (AspectKeptContainer) findViewById(R.id.site_search_container);
        searchContainer.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        refreshView = (RefreshBackgroundView) findViewById(R.id.refresh_view);
        refreshView.setiRefreshListener(new SiteRefreshListener(this));
        // First request for the city's sites.
        loadSites();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so the mode survives recreation, as read back in onCreate.
        savedInstanceState.putInt("select_type", selectType);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops locating and resets the shared LocationHelper position to None. loadSites treats
        // only the Site position as an automatic request.
        locationView.stopLocation();
        LocationHelper.getInstance().locationPosition = LocationHelper.LocationPosition.LocationPositionNone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(SiteActivity.class.getName(), "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // An OK result for request code 17 is forwarded with setResult and this screen finishes,
        // so whoever opened it with start also receives RESULT_OK.
        if ((resultCode == RESULT_OK) && (requestCode == 17)) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*
     * Internal
     */

    @Override
    public final void onReload() {
        loadSites();
    }

    @Override
    public final void onUpdate(Object data) {
        loadSites();
    }

    @Override
    public void onBackPressed() {
        // While the search overlay holds views, back closes it and runs the search animation with
        // -animationOffset instead of leaving the screen.
        if (searchFrameLayout.getChildCount() > 0) {
            searchFrameLayout.removeAllViews();
            searchAnimation.searchAnimation(-animationOffset, 0, 1, 0, titleView, searchBgView);
            return;
        }
        super.onBackPressed();
    }

    /*
     Data
     */

    private void loadSites() {
        // Without a city nothing happens, not even the loading indicator.
        if (city != null) {
            // The refresh view shows loading even if a request is already running; only the
            // request itself is guarded by loading.
            refreshView.startLoading();
            if (!loading) {
                loading = true;

                // automatic is true only when LocationHelper's position is LocationPositionSite.
                // It goes into the request parameters along with the city id.
                boolean automatic = LocationHelper.getInstance().locationPosition == LocationHelper.LocationPosition.LocationPositionSite;
                LoadingDialog.show(this, StringHelper.ls(R.string.app_loading), true);
                ApiClient.request("location/city/site/list", SiteListResponse.class,
                        ApiClient.buildSiteListParams(city.id, automatic), new SiteListCallback(this));
            }
        }
    }

    /**
     * Shows the flattened site list. headers and headerPositions are parallel arrays with one
     * entry per section, and headerPositions is ascending because each entry is taken from the
     * growing items size.
     */
    final class SiteListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private final Context context;
        private LayoutInflater inflater;
        String[] headers;
        Integer[] headerPositions;
        List<Site> items = new ArrayList<Site>();

        public SiteListAdapter(Context context, List<SiteSection> sectionArray) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);

            // Same flattening as updateSections. With the empty list passed in onCreate, both
            // arrays have length 0.
            int size = sectionArray.size();
            headers = new String[size];
            headerPositions = new Integer[size];

            for (int row = 0; row < size; row++) {
                SiteSection section = sectionArray.get(row);
                headers[row] = section.title;
                headerPositions[row] = this.items.size();
                this.items.addAll(section.sites);
            }
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            ItemHolder holder;
            if (view == null) {
                holder = new ItemHolder();
                view = inflater.inflate(R.layout.site_list_item, parent, false);
                holder.text = (TextView) view.findViewById(R.id.site_list_item_text);
                holder.line = (ImageView) view.findViewById(R.id.iv_line_bottom);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }

            holder.text.setText(items.get(position).name);
            // 站点的底部linear
            holder.line.setVisibility(View.VISIBLE);
            // Hides the bottom line on the last row of each section except the final one. With
            // headerPositions {0, 3, 5}, position 2 equals 3 - 1 and loses the line, and position
            // 1 is below 2 and keeps it. Position 4 equals 5 - 1 and loses it, while positions 5
            // to 8 pass every check and keep the line set above.
            int sectionCount = 0;
            for (int row = 1; row < headerPositions.length; row++) {
                sectionCount = headerPositions[row] - 1;
                if (position == sectionCount) {
                    holder.line.setVisibility(View.GONE);
                    break;
                }

                if (position < sectionCount) {
                    holder.line.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return view;
        }

        @Override
        public final View getHeaderView(int position, View view, ViewGroup parent) {
            HeaderHolder holder;
            if (view == null) {
                holder = new HeaderHolder();
                view = inflater.inflate(R.layout.site_list_header, parent, false);
                holder.text = (TextView) view.findViewById(R.id.site_list_header_text);
                view.setTag(holder);
            } else {
                holder = (HeaderHolder) view.getTag();
            }

            // show the title of the section containing this position
            int headerIndex;
            // Scans sections from the last back to the first whose start is at or before position.
            // With {0, 3, 5}, position 4 skips index 2 (start 5) and takes headers[1].
            for (headerIndex = headerPositions.length - 1; headerIndex >= 0; headerIndex--) {
                if (position >= headerPositions[headerIndex]) {
                    holder.text.setText(headers[headerIndex]);
                    break;
                }
            }

            return view;
        }

        @Override
        public final long getHeaderId(int position) {
            int headerIndex;
            long returnHeaderId;
            // The id is the start position of the row's section, so every row of a section shares
            // one id and one sticky header. With {0, 3, 5}, positions 3 and 4 both give 3.
            for (headerIndex = headerPositions.length - 1; headerIndex >= 0; headerIndex--) {
                if (position >= headerPositions[headerIndex]) {
                    returnHeaderId = headerPositions[headerIndex];
                    return returnHeaderId;
                }
            }
            returnHeaderId = headerPositions[0];
            return returnHeaderId;
        }

        /**
         * Caches the header's text view in the view tag so recycled header views skip
         * findViewById.
         */
        final class HeaderHolder {
            TextView text;
        }

        /**
         * Same caching for item rows: the name text and the bottom line.
         */
        final class ItemHolder {
            TextView text;
            ImageView line;
        }
    }


    /*
     * Interactions
     */

    public static void onSiteChosen(SiteActivity activity, Site site) {
        // In selection mode the pick only sets RESULT_OK and closes; no site data is attached to
        // the result.
        if (activity.selectType == 1) {
            activity.setResult(RESULT_OK);
            activity.finish();
        } else {
            // Otherwise the dorm site screen opens with the site, the city and the current select
            // type.
            DormSiteActivity.start(activity, site, activity.city, activity.selectType);
        }
    }

    public static void selectSite(final SiteActivity siteActivity, Site site) {
        // A missing session token or a null site sends the user to login instead of selecting.
        if (null == SessionManager.getInstance().token || site == null) {
            SessionManager.getInstance().requireLogin();
            return;
        }
        LoadingDialog.show(siteActivity, StringHelper.ls(R.string.app_loading), true);
        SiteSelectRequest siteService = new SiteSelectRequest();
        String token = SessionManager.getInstance().token;
        int siteId = site.id;
        siteService.callback = new SiteSelectCallback(siteActivity);
        // The token is read again after the dialog is shown. If it is null at this point, the
        // callback receives a parameter error and no request is sent.
        if (token == null) {
            siteService.callback.onResponse(Const.ErrorCode.kParamError, "缺少token", null);
            return;
        }
        HashMap<String, String> query = new HashMap<String, String>();
        query.put("token", token);
        query.put("site_id", String.valueOf(siteId));
        // Sends the token and site id to site/select; SiteSelectCallback handles the answer.
        siteService.submit(Const.baseUrl + "site/select", query);
    }
}

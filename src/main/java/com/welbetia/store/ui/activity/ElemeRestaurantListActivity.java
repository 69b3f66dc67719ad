/*
 * Lists restaurants for a school, page by page, in a pull-to-refresh list. The school comes from
 * the intent if one is given, otherwise from the signed-in user. With no school or no positive id,
 * the address picker opens for a result. onActivityResult and onNewIntent can later replace the
 * school, update the title and reload from page 1. loadRestaurants sends a paged request to
 * RestaurantListCallback. That callback and the refresh, load-more and item-click listeners reach
 * the list, adapter, views and noMoreData through the static accessors.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.address.SelectAddressNewActivity;
import com.welbetia.store.ui.view.custom.CustomTitleView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiParams;
import com.welbetia.store.R;
import unnamed.SessionManager;
import unnamed.ApiRequest;
import com.welbetia.store.utility.StringHelper;
import unnamed.Restaurant;
import unnamed.RestaurantItemClickListener;
import unnamed.RestaurantListAdapter;
import unnamed.RestaurantListCallback;
import unnamed.RestaurantListResponse;
import unnamed.RestaurantLoadMoreListener;
import unnamed.RestaurantRefreshListener;
import unnamed.ShippingAddress;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class ElemeRestaurantListActivity extends BaseActivity {

    public final static String SCHOOL = "school";
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    public final static int REQUEST_SELECT_ADDRESS = 1001;

    private TitleBarHelper titleBarHelper;

    private RefreshBackgroundView loadingView;
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;

    private RestaurantListAdapter adapter;
    private List<Restaurant> items;

    private ShippingAddress school;

    private final int pageSize = 20;
    /**
     * When true, updateTitle closes the screen unless the school has a positive site id, and
     * loadRestaurants skips the loading animation.
     */
    private boolean requireSchool = false;
    /**
     * Set from outside through setNoMoreData and checked only when loading a further page.
     */
    private boolean noMoreData = false;

    // Accessors used by the list callback and listeners.
    public static List<Restaurant> getItems(ElemeRestaurantListActivity activity) {
        return activity.items;
    }

    public static RestaurantListAdapter getAdapter(ElemeRestaurantListActivity activity) {
        return activity.adapter;
    }

    public static PullToRefreshListView getListView(ElemeRestaurantListActivity activity) {
        return activity.listView;
    }

    public static RefreshBackgroundView getLoadingView(ElemeRestaurantListActivity activity) {
        return activity.loadingView;
    }

    public static LinearLayout getEmptyLayout(ElemeRestaurantListActivity activity) {
        return activity.emptyLayout;
    }

    public static boolean setNoMoreData(ElemeRestaurantListActivity activity, boolean noMoreData) {
        // Returns the value just assigned.
        return activity.noMoreData = noMoreData;
    }

    public static void loadRestaurants(ElemeRestaurantListActivity activity, boolean isRefresh) {
        activity.loadRestaurants(isRefresh);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eleme_restaurant_list);

        UserInfo userInfo = SessionManager.getUserInfo();
        if (userInfo != null) {
            school = userInfo.getSchool();
        }
        // A school passed in (SelectAddressActivity's restaurant list) comes before the saved one.
        if (getIntent().getSerializableExtra(SCHOOL) != null) {
            school = (ShippingAddress) getIntent().getSerializableExtra(SCHOOL);
        }

        initViews();
        // Loading starts only for a school with a positive id. Otherwise the picker opens and
        // loading waits for its result.
        if (school != null && school.id > 0) {
            loadRestaurants(true);
        } else {
            SelectAddressNewActivity.startForResult(this, REQUEST_SELECT_ADDRESS, 1);
        }
    }

    private void initViews() {
        CustomTitleView titleBarView = (CustomTitleView) findViewById(R.id.activity_eleme_title_bar);
        // The helper is built inside the title bar's center frame, and its root is then added as
        // the center view.
        titleBarHelper = new TitleBarHelper(this, titleBarView.getmCenterFrameLayout(), 4);
        titleBarView.addCenterView(titleBarHelper.rootView);
        // updateTitle uses titleBarHelper, so it has to come after the helper is created.
        updateTitle();
        titleBarHelper.setRightText(StringHelper.ls(R.string.eleme_title));

        listView = (PullToRefreshListView) findViewById(R.id.eleme_restaurant_list);
        loadingView = (RefreshBackgroundView) findViewById(R.id.eleme_restaurant_list_loading_bg_view);
        emptyLayout = (LinearLayout) findViewById(R.id.eleme_restaurant_empty_layout);
        items = new ArrayList<Restaurant>();
        // The adapter receives the same list instance that getItems returns.
        adapter = new RestaurantListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RestaurantRefreshListener(this));
        listView.setOnLastItemVisibleListener(new RestaurantLoadMoreListener(this));

        listView.setOnItemClickListener(new RestaurantItemClickListener(this));
    }

    private void updateTitle() {
        // Besides setting the title, this can finish the activity. The title is the school name
        // when one exists, otherwise the select_school prompt.
        if (requireSchool && (school == null || school.getSiteId() <= 0)) {
            finish();
        } else {
            if (school != null && school.getSchoolName() != null) {
                titleBarHelper.setTitle(school.getSchoolName());
            } else {
                titleBarHelper.setTitle(StringHelper.ls(R.string.select_school));
            }
        }
    }

    private void loadRestaurants(boolean isRefresh) {
        if (!requireSchool) {
            loadingView.startLoading();
        }
        // A refresh always requests page 1. A further page is derived from the rows already
        // loaded: 45 items give 45 / 20 = 2, so page 3 is requested.
        int page = 1;
        if (!isRefresh) {
            // Once noMoreData is set, paging stops loading and shows a toast instead of sending a
            // request.
            if (noMoreData) {
                loadingView.stopLoading();
                ToastUtil.show(this, "没有更多餐厅了");
                return;
            } else {
                page = (items.size() / 20) + 1;
            }
        }
        // GET under request code 2021 for the school's id, the page and 20 rows. school must be
        // non-null here.
        ApiClient.request(2021, ApiRequest.build(
                ApiParams.restaurantList(school.id, page, 20),
                "elemeapi/eleme/restaurant/list", ApiRequest.GET),
                RestaurantListResponse.class, new RestaurantListCallback(this, isRefresh));
    }


    private void refreshForSchool() {
        // Clears requireSchool and reloads from page 1 only for a school with a non-negative site
        // id.
        if (school != null && school.getSiteId() >= 0) {
            requireSchool = false;
            loadRestaurants(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // This local shadows the field, and the field is replaced only when the intent carries
            // a school.
            ShippingAddress school = (ShippingAddress) intent.getSerializableExtra(SCHOOL);
            if (school != null) {
                this.school = school;
            }
            // Acts when a new school arrived, or when the current one is missing or lacks a
            // positive site id.
            if (school != null || this.school == null || this.school.getSiteId() <= 0) {
                updateTitle();
                refreshForSchool();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDataReceived(Object parm) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The title bar is looked up again because no field keeps it, and its observer is removed
        // only if the view is still found.
        CustomTitleView titleBarView = (CustomTitleView) findViewById(R.id.activity_eleme_title_bar);
        if (titleBarView != null)
            titleBarView.removeObserver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel the school stays as it was and nothing is loaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ADDRESS) {
                // The picker returns a UserInfo under "extra_data". The school is replaced only
                // when that UserInfo and its school are both present.
                UserInfo userInfo = (UserInfo) data.getSerializableExtra("extra_data");
                if (userInfo != null && userInfo.getSchool() != null) {
                    school = userInfo.getSchool();
                    updateTitle();
                    refreshForSchool();
                }
            }
        }
    }
}

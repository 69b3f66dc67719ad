/*
 * Lets the user pick an address, then lists shops of one type for that address's city and
 * district. On creation it sets up an empty adapter and the title, then at once opens
 * SelectAddressNewActivity for a result. A confirmed address sets cityId and districtId and asks
 * ShopPresenter to load shops; a cancelled or empty result closes the screen. The ShopView
 * callbacks below stop the refresh indicator and choose between the list, the footer select button
 * and the empty layout. Static accessors at the end expose the presenter, ids and type to the list
 * listeners.
 */
package com.welbetia.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.base.activity.BaseActivity;
import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.NomalTitleToolBar;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.ItemClickListener;
import unnamed.RefreshListener;
import unnamed.ShopAdapter;
import unnamed.ShopInfo;
import unnamed.ShopPresenter;
import unnamed.SessionManager;
import unnamed.ShopView;
import unnamed.UserInfo;

/**
 * 选择商店界面
 */
public class SelectShopActivity extends BaseActivity implements View.OnClickListener, ShopView {

    /**
     * Intent key shared by start and getBundleExtras; both sides must use it for the shop type to
     * arrive.
     */
    private final static String extraShopTypeKey = "extra_shop_type";
    /**
     * Request code for the address picker; onActivityResult compares against the same value
     * written as the literal 1001, so the two must change together.
     */
    private final static int requestCodeSelectAddress = 1001;

    private NomalTitleToolBar titleBar;
    private PullToRefreshListView listView;
    private RefreshBackgroundView backgroundView;
    private ShopAdapter adapter;
    private RelativeLayout emptyLayout;
    private ImageView emptyImage;
    private Button addButton;
    private Button selectButton;
    private int shopType;
    private ShopPresenter presenter;
    /**
     * Starts as the session's user info and is replaced by the address returned from the picker.
     */
    private UserInfo selectedAddress;
    /**
     * cityId and districtId stay 0 until an address with both a city and a district is applied;
     * together with shopType they are the filter passed to loadShops.
     */
    private int cityId;
    private int districtId;
    /**
     * Stays true until the first successful load, so only the initial load drives the background
     * loading and error views.
     */
    private boolean firstLoad = true;

    public static void start(Activity activity, int shopType) {
        Intent intent = new Intent(activity, SelectShopActivity.class);
        intent.putExtra(extraShopTypeKey, shopType);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_shop;
    }

    @Override
    protected void getBundleExtras(Bundle savedInstanceState) {
        // Bundle.getInt yields 0 when the key is absent, so a missing extra behaves like shop type
        // 0.
        shopType = savedInstanceState.getInt(extraShopTypeKey);
    }

    @Override
    protected void initPresenter() {
        // The null guard keeps a single presenter if this hook runs more than once.
        if(presenter == null) {
            presenter = new ShopPresenter(this);
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        titleBar = (NomalTitleToolBar) findView(R.id.title_bar);
        listView = (PullToRefreshListView) findView(R.id.shop_list);
        backgroundView = (RefreshBackgroundView) findView(R.id.refresh_background);
        emptyLayout = (RelativeLayout) findView(R.id.empty_layout);
        emptyImage = (ImageView) findView(R.id.empty_image);
        addButton = (Button) findView(R.id.add_button);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footView = inflater.inflate(R.layout.layout_shop_list_footer, null);
        selectButton = (Button) findViewIn(footView, R.id.select_button);
        // The select button lives in a list footer, so it appears below the last shop row and
        // scrolls with the list.
        listView.getRefreshableView().addFooterView(footView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts with no rows; showShops replaces the contents after each load.
        adapter = new ShopAdapter(new ArrayList<>(), this, false);
        listView.setAdapter(adapter);
        titleBar.setTitleTex(ShopInfo.getTypeName(shopType));
        selectedAddress = SessionManager.getUserInfo();
        // No shops are requested here; the first load waits until onActivityResult applies a
        // chosen address.
        SelectAddressNewActivity.startForResult(this, requestCodeSelectAddress, 3);
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh and item clicks go to separate listener classes, which read this
        // activity's state through the static accessors at the end.
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.getRefreshableView().setOnItemClickListener(new ItemClickListener(this));
        addButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    public <P extends BasePresenter> P getBasePresenter() {
        return null;
    }

    @Override
    public void showLoading() {
        backgroundView.startLoading();
    }

    @Override
    public void onLoadFinished(boolean success) {
        // The pull indicator is cleared on every result. If the first load fails, firstLoad stays
        // true and the next attempt still uses the background views; after one success, later
        // failures only end the pull-to-refresh.
        listView.onRefreshComplete();
        if(firstLoad) {
            if(success) {
                backgroundView.stopLoading();
                firstLoad = false;
            } else {
                backgroundView.stopLoadingWithError();
            }
        }
    }

    @Override
    public void showShops(List<ShopInfo> shops) {
        // Traced: type 5 with one shop takes the first branch and hides the empty layout and
        // select button. Type 0 with one shop falls to the last branch and shows the select
        // button. Type 3 or 4 with several shops hides it. An empty list shows the empty layout
        // for every type.
        adapter.setShops(shops);
        //只有一个商店且类型不是0、1、2时，隐藏空视图和选择按钮
        if(shops.size() == 1 && shopType != 0 &&
                shopType != 1 && shopType != 2) {
            emptyLayout.setVisibility(View.GONE);
            selectButton.setVisibility(View.GONE);
        }
        else if(shops.size() == 0){
            // This branch only picks the image and the add button and leaves selectButton as it
            // was.
            emptyLayout.setVisibility(View.VISIBLE);
            if(shopType == 0)
                emptyImage.setImageResource(R.drawable.ic_shop_empty_0);
            else if(shopType == 1)
                emptyImage.setImageResource(R.drawable.ic_shop_empty_1);
            else if(shopType == 2)
                emptyImage.setImageResource(R.drawable.ic_shop_empty_2);
            else
                emptyImage.setImageResource(R.drawable.ic_shop_empty_default);
            // An empty list shows the add button for every type except 3 and 4.
            addButton.setVisibility(shopType == 3 || shopType == 4 ? View.GONE : View.VISIBLE);
        }
        else{
            if(shopType == 3 || shopType == 4){
                emptyLayout.setVisibility(View.GONE);
                selectButton.setVisibility(View.GONE);
            }
            else{
                emptyLayout.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons open the same address editor; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.add_button:
            case R.id.select_button:
                SessionManager.openAddressEditor(this);
                break;
        }
    }

    private void applySelectedAddress(UserInfo userInfo) {
        StringBuffer tvAddress = new StringBuffer();
        if(userInfo.getCity() != null) {
            tvAddress.append(userInfo.getCity().getName());
        }
        if(userInfo.getProvince() != null) {
            tvAddress.append(userInfo.getProvince().getName());
        }
        if(userInfo.getDistrict() != null) {
            tvAddress.append(userInfo.getDistrict().getName());
        }
        // Ids change only when both city and district are present; otherwise the previous ids, 0
        // at first, are sent again.
        if(userInfo != null && userInfo.getCity() != null && userInfo.getDistrict() != null) {
            cityId = userInfo.getCity().getId();
            districtId = userInfo.getDistrict().getId();
        }
        // The loading view starts before the request, so onLoadFinished has something to stop.
        showLoading();
        presenter.loadShops(cityId, districtId, shopType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK, or a result without an address, finishes this
        // activity.
        if(requestCode == 1001) {
            if(resultCode == Activity.RESULT_OK) {
                // The picker must return the address as a serializable UserInfo under the key
                // "extra_data".
                selectedAddress = (UserInfo) data.getSerializableExtra("extra_data");
                if(selectedAddress != null) {
                    applySelectedAddress(selectedAddress);
                }
                else {
                    finish();
                }
            }
            else {
                finish();
            }
        }
    }

    // 供列表监听器读取界面状态
    public static ShopPresenter getPresenter(SelectShopActivity activity) {
        // Static and taking the activity as a parameter, so the list listeners can read private
        // state without instance getters.
        return activity.presenter;
    }

    public static int getDistrictId(SelectShopActivity activity) {
        return activity.districtId;
    }

    public static int getCityId(SelectShopActivity activity) {
        return activity.cityId;
    }

    public static int getShopType(SelectShopActivity activity) {
        return activity.shopType;
    }
}

/*
 * Shows the shops of one building for picking and returns the choice to the opener; of the address
 * callbacks only onShopSelected acts, and the others are left empty.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welbetia.store.R;

import de.greenrobot.event.EventBus;

import unnamed.AddressInfo;
import unnamed.Building;
import unnamed.BuildingListFragment;
import unnamed.OnAddressSelectListener;
import unnamed.School;
import unnamed.ShopInfo;

/**
 * 楼栋的店铺列表：选中的店铺经EventBus发出并作为结果"b_key_shop_info"返回
 */
public class ShopListActivity extends BaseActivity implements OnAddressSelectListener {

    public static void start(Activity activity, int shopType, String schoolCode, int buildingId, int fromType, int requestCode) {
        Intent intent = new Intent(activity, ShopListActivity.class);
        intent.putExtra("shop_type", shopType);
        intent.putExtra("school_code", schoolCode);
        intent.putExtra("building_id", buildingId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // Only "building_id" is read here (0 when absent). replace() is used, so on recreation the
        // restored fragment is swapped for a new one rather than added twice.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                BuildingListFragment.newInstance(getIntent().getIntExtra("building_id", 0), 0, 0, null, null, null)).commit();
    }

    @Override
    public void onShopSelected(ShopInfo shopInfo) {
        // The shop is posted on the default EventBus for any registered subscriber, and is also
        // set as the result for the request code the opener chose.
        EventBus.getDefault().post(shopInfo);
        setResult(RESULT_OK, new Intent().putExtra("b_key_shop_info", shopInfo));
        finish();
    }

    @Override
    public void onSchoolSelected(School school) {
    }

    @Override
    public void onBuildingSelected(String floor, Building building) {
    }

    @Override
    public void onAddressSelected(AddressInfo addressInfo) {
    }
}

/*
 * Shows the rooms of one dormitory floor in a pull-to-refresh grid and lets the user start a
 * snack-box application for that floor. onCreate reads site, city, building and floor from a
 * nested "bundle" extra plus a top-level zone name, wires the listeners, requests the room list
 * and then runs the login check. The static accessors expose private fields and actions to the
 * separate listener and callback classes, each built with this activity. A RESULT_OK for request
 * code 17 is passed to the caller and closes the screen.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.ui.view.custom.CustomTitleView;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;

import unnamed.ApiClient;
import unnamed.ApplyBoxClickListener;
import unnamed.BackClickListener;
import unnamed.Building;
import unnamed.Floor;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.LoginCheckListener;
import unnamed.RoomGridAdapter;
import unnamed.RoomListCallback;
import unnamed.RoomListResponse;
import unnamed.RoomRefreshListener;
import unnamed.RoomSelectListener;
import unnamed.SessionManager;
import unnamed.Site;
import unnamed.TitleRightClickListener;

public class DormitorySelectActivity extends BaseActivity {

    private CustomTitleView titleView; // 标题

    private PullToRefreshGridView dormGrid; // 宿舍

    private Button applyButton;

    private RoomGridAdapter adapter;

    private TextView notFoundText; // 未找到宿舍提示

    private RefreshBackgroundView refreshBg; // 刷新层

    private RelativeLayout bottomBar;  // 底部栏

    private Site site; // 地址

    private City city; // 城市

    private Building building; // 号楼

    private Floor floor; // 楼层

    private String zoneName;

    /**
     * Starts true; it is cleared by clearNeedsCheck or by checkLogin when nobody is logged in.
     */
    private boolean needsCheck = true; // 是否进行登录检查

    // 登录请求码
    private final int loginRequestCode = 1;

    /**
     * Lets code outside the class re-run the private loadRooms, for example on refresh.
     */
    public static void requestRooms(DormitorySelectActivity activity) {
        activity.loadRooms();
    }

    public static City getCity(DormitorySelectActivity activity) {
        return activity.city;
    }

    public static Site getSite(DormitorySelectActivity activity) {
        return activity.site;
    }

    public static Building getBuilding(DormitorySelectActivity activity) {
        return activity.building;
    }

    public static String getZoneName(DormitorySelectActivity activity) {
        return activity.zoneName;
    }

    public static Floor getFloor(DormitorySelectActivity activity) {
        return activity.floor;
    }

    /**
     * Passes only floor and site, as Serializable extras. It uses startActivity, so no result
     * comes back to this screen.
     */
    public static void startApplySnackBox(DormitorySelectActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("floor", activity.floor);
        bundle.putSerializable("site", activity.site);
        activity.startActivity(new Intent(activity, ApplySnackBoxActivity.class).putExtras(bundle));
    }

    public static RoomGridAdapter getAdapter(DormitorySelectActivity activity) {
        return activity.adapter;
    }

    public static TextView getNotFoundText(DormitorySelectActivity activity) {
        return activity.notFoundText;
    }

    public static PullToRefreshGridView getDormGrid(DormitorySelectActivity activity) {
        return activity.dormGrid;
    }

    public static RefreshBackgroundView getRefreshBg(DormitorySelectActivity activity) {
        return activity.refreshBg;
    }

    public static RelativeLayout getBottomBar(DormitorySelectActivity activity) {
        return activity.bottomBar;
    }

    // 不再进行登录检查
    public static boolean clearNeedsCheck(DormitorySelectActivity activity) {
        activity.needsCheck = false;
        // Always returns false, which is the flag's new value.
        return false;
    }

    @Override
    public final void update(Object data) {
        // no use
    }

    @Override
    public final void refresh() {
        // no use
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormitory_select);
        // Site, city, building and floor must sit in a Bundle nested under the "bundle" key, while
        // zone_name is a top-level extra. A missing "bundle" leaves bundle null here.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        site = (Site) bundle.getSerializable("site");
        city = (City) bundle.getSerializable("city");
        building = (Building) bundle.getSerializable("building");
        floor = (Floor) bundle.getSerializable("floor");
        zoneName = getIntent().getStringExtra("zone_name");
        titleView = (CustomTitleView) findViewById(R.id.customTitleView);
        dormGrid = (PullToRefreshGridView) findViewById(R.id.lv_dormitory);
        applyButton = (Button) findViewById(R.id.btn_apply_box);
        notFoundText = (TextView) findViewById(R.id.not_found_text);
        bottomBar = (RelativeLayout) findViewById(R.id.rlayout_bottom);
        refreshBg = (RefreshBackgroundView) findViewById(R.id.refresh_bg);
        // The loading background is shown before the request, so the grid area is not empty while
        // it runs.
        refreshBg.startLoading();
        refreshBg.setiRefreshListener(new RoomRefreshListener(this));
        adapter = new RoomGridAdapter(this);
        dormGrid.setAdapter(adapter);
        adapter.roomSelectListener = new RoomSelectListener(this);
        titleView.setRightButtonClickListener(new TitleRightClickListener(this));

        titleView.setLeftButtonClickListener(new BackClickListener(this));

        dormGrid.setOnRefreshListener(new RoomRefreshListener(this));

        // The room request is sent before the login check, so both run at the same time.
        loadRooms();

        applyButton.setOnClickListener(new ApplyBoxClickListener(this));
        if (needsCheck) {
            checkLogin(false);
        }
    }

    // 加载数据
    private void loadRooms() {
        // The dialog is shown before the post, so the callback can close it when the response
        // arrives.
        LoadingDialog.show(this, getString(R.string.app_loading), true);
        // The floor id is cast to long for the request parameters.
        ApiClient.post("location/dorm/room/list", RoomListResponse.class, ApiClient.floorParams((long) floor.id), new RoomListCallback(this));
    }

    // 是否已登录
    private void checkLogin(boolean isResultBack) {
        // A logged-in account is re-verified through LoginCheckListener, which is given
        // isResultBack. With no session, the bottom bar is shown at once and no further check is
        // made.
        if (SessionManager.getInstance().isLoggedIn()) {
            // 验证
            SessionManager.getInstance().account.verify(new LoginCheckListener(this, isResultBack));
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            needsCheck = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(DormitorySelectActivity.class.getName(), "requestCode:" + requestCode + ",resultCode:" + resultCode);

        // 17 is the request code DormSiteActivity.start uses, so a successful result from that
        // chain closes this screen too.
        if (resultCode == RESULT_OK && requestCode == 17) {
            setResult(resultCode);
            finish();
        } else if (resultCode == RESULT_OK && requestCode == loginRequestCode) { // 登录完成后重新验证
            checkLogin(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

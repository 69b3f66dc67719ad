/*
 * Lists the floors of one building for the chosen site and zone, loaded from the server into a
 * FloorAdapter and refreshable by pulling the scroll view. selectType comes from the intent with a
 * default of 2, and it sets mode, which both the adapter and the request receive. The
 * change-building button reopens DormSiteActivity for result. A RESULT_OK with code 17 is passed
 * up and closes this screen, as DormSiteActivity and DormitorySelectActivity also do. The static
 * accessors expose state and the private loadFloors to the listener and callback classes.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.ui.view.custom.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.Building;
import unnamed.Floor;
import unnamed.FloorAdapter;
import unnamed.FloorItemClickListener;
import unnamed.FloorListCallback;
import unnamed.FloorListResponse;
import unnamed.FloorRefreshListener;
import unnamed.Site;

public class FloorSelectActivity extends BaseActivity implements View.OnClickListener {


    private City city;
    private Site site;
    private Building building;
    private int selectType;
    private String zoneName;

    private TextView buildingNameView;
    private ListViewForScrollView floorList;
    private Button changeBuildingButton;
    private ImageButton backButton;
    private TextView notOpenView;

    private PullToRefreshScrollView scrollView;

    /**
     * Created empty in onCreate and handed to FloorAdapter. getFloors returns this same reference.
     */
    private List<Floor> floors;
    private FloorAdapter floorAdapter;

    /**
     * Is 1 only when selectType is 3, otherwise 0.
     */
    private int mode = 0;

    public static PullToRefreshScrollView getScrollView(FloorSelectActivity activity) {
        return activity.scrollView;
    }

    public static List<Floor> getFloors(FloorSelectActivity activity) {
        return activity.floors;
    }

    public static TextView getNotOpenView(FloorSelectActivity activity) {
        return activity.notOpenView;
    }

    public static FloorAdapter getFloorAdapter(FloorSelectActivity activity) {
        return activity.floorAdapter;
    }

    public static void requestFloors(FloorSelectActivity activity) {
        activity.loadFloors();
    }

    public static int getSelectType(FloorSelectActivity activity) {
        return activity.selectType;
    }

    public static Site getSite(FloorSelectActivity activity) {
        return activity.site;
    }

    public static Building getBuilding(FloorSelectActivity activity) {
        return activity.building;
    }

    public static City getCity(FloorSelectActivity activity) {
        return activity.city;
    }

    public static String getZoneName(FloorSelectActivity activity) {
        return activity.zoneName;
    }

    @Override
    public final void update(Object data) {

    }

    @Override
    public final void refresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_select);

        if (getIntent() != null) {
            city = (City) getIntent().getSerializableExtra("city");
            site = (Site) getIntent().getSerializableExtra("site");
            building = (Building) getIntent().getSerializableExtra("building");
            selectType = getIntent().getIntExtra("select_type", 2);
            // For example, a selectType of 3 gives mode 1, and the default of 2 gives mode 0.
            mode = selectType == 3 ? 1 : 0;
            zoneName = getIntent().getStringExtra("zone_name");
        }
        else {
            finish();
        }

        buildingNameView = (TextView) findViewById(R.id.tv_building_name);
        floorList = (ListViewForScrollView) findViewById(R.id.lv_floor);

        changeBuildingButton = (Button) findViewById(R.id.btn_change_building);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        notOpenView = (TextView) findViewById(R.id.tv_floor_not_open);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_floor);

        // building must be present in the intent, because its name is read here without a check.
        buildingNameView.setText(building.name);

        changeBuildingButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        floors = new ArrayList<Floor>();
        // The adapter receives mode, so it can depend on the same value that the request sends.
        floorAdapter = new FloorAdapter(this, floors, mode);
        floorList.setAdapter(floorAdapter);

        // Pulling the scroll view goes through FloorRefreshListener, which can reach loadFloors
        // only by way of requestFloors.
        scrollView.setOnRefreshListener(new FloorRefreshListener(this));

        floorList.setOnItemClickListener(new FloorItemClickListener(this));

        loadFloors();

    }

    private void loadFloors()
    {
        // Sends the site id, zone name, building name and mode. The list is filtered by the
        // building's name, not by an id.
        ApiClient.post("location/dorm/floor/list", FloorListResponse.class, ApiClient.floorListParams(site.id, zoneName, building.name, mode), new FloorListCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change_building) {
            Analytics.getInstance();
            Analytics.onEvent(this, Analytics.Event.location_selection, "type", ((Button)v).getText().toString());
            // Forwards the current site, city and selectType. DormSiteActivity.start uses request
            // code 17, so its outcome returns to onActivityResult here.
            DormSiteActivity.start(this, site, city, selectType);
        }
        else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing RESULT_OK upward lets the screen that opened this one close as well.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

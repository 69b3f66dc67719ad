package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.model.site.Zone;
import com.welbetia.store.ui.view.custom.RefreshBackgroundView;
import com.welbetia.store.utility.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.Building;
import unnamed.BuildingItemClickListener;
import unnamed.BuildingListCallback;
import unnamed.BuildingListResponse;
import unnamed.DormSiteRefreshListener;
import unnamed.LocationHelper;
import unnamed.LogUtil;
import unnamed.Site;
import unnamed.ZoneItemClickListener;

/**
 * Shows the zones of a site in the left list and the buildings of the selected zone in the right
 * list. The static accessors give the listener and callback classes, which receive this activity,
 * access to its private fields.
 */
public class DormSiteActivity extends BaseActivity implements View.OnClickListener {

    private BuildingAdapter buildingAdapter;
    private ZoneAdapter zoneAdapter;
    private ImageButton backButton;
    private Button changeSiteButton;
    private ListView leftList;
    private PullToRefreshListView rightList;
    private RefreshBackgroundView refreshView;

    private List<Zone> zones = new ArrayList<Zone>();
    private List<Building> buildings = new ArrayList<Building>();

    private Site site = null;
    private Zone selectedZone;
    private City city;
    private boolean fromSite = false;
    /**
     * Stays 2 when the intent has no select_type. The value is forwarded to SiteActivity and kept
     * in the saved state.
     */
    private int selectType = 2;
    /**
     * True until hideLoading is called. After that, loadBuildings skips the full loading view.
     */
    private boolean showLoading = true;

    public static List<Zone> getZones(DormSiteActivity activity) {
        return activity.zones;
    }

    public static Zone setSelectedZone(DormSiteActivity activity, Zone zone) {
        activity.selectedZone = zone;
        return zone;
    }

    // Replaces the zone list, selects the first zone and shows its buildings
    public static void setZones(DormSiteActivity activity, List<Zone> list) {
        activity.zones.clear();
        activity.zones.addAll(list);
        if (activity.zones.size() > 0) {
            activity.selectedZone = activity.zones.get(0);
            if (activity.zones.size() > 0) {
                activity.selectedZone = activity.zones.get(0);
                // setBuildings copies the zone's list with addAll, so selectedZone.buildings must
                // not be null.
                activity.buildingAdapter.setBuildings(activity.selectedZone.buildings);
                activity.zoneAdapter.notifyDataSetChanged();
            }
        } else {
            activity.buildingAdapter.setBuildings(new ArrayList<Building>());
            activity.zoneAdapter.notifyDataSetChanged();
        }
    }

    public static ZoneAdapter getZoneAdapter(DormSiteActivity activity) {
        return activity.zoneAdapter;
    }

    public static BuildingAdapter getBuildingAdapter(DormSiteActivity activity) {
        return activity.buildingAdapter;
    }

    public static Site getSite(DormSiteActivity activity) {
        return activity.site;
    }

    public static City getCity(DormSiteActivity activity) {
        return activity.city;
    }

    public static Zone getSelectedZone(DormSiteActivity activity) {
        return activity.selectedZone;
    }

    public static int getSelectType(DormSiteActivity activity) {
        return activity.selectType;
    }

    // Later loads no longer show the loading view
    public static boolean hideLoading(DormSiteActivity activity) {
        activity.showLoading = false;
        // Always returns false, the value just stored.
        return false;
    }

    public static RefreshBackgroundView getRefreshView(DormSiteActivity activity) {
        return activity.refreshView;
    }

    public static PullToRefreshListView getRightList(DormSiteActivity activity) {
        return activity.rightList;
    }

    /**
     * from_site is always true on this path. Request code 17 is what this class and
     * FloorSelectActivity check in onActivityResult to pass a finished selection back up.
     */
    public static void start(Activity activity, Site site, City city, int selectType) {
        Intent intent = new Intent(activity, DormSiteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", selectType);
        // A failure here is swallowed. The activity still starts, but without site or city.
        try {
            bundle.putSerializable("site", site);
            bundle.putSerializable("city", city);
        } catch (Exception e) {

        }
        bundle.putBoolean("from_site", true);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 17);
    }

    /**
     * Requires a non-null site. The response is handled by BuildingListCallback, not here.
     */
    public final void loadBuildings() {
        if (showLoading)
            refreshView.startLoading();
        ApiClient.post("location/dorm/building/list", BuildingListResponse.class, ApiClient.siteParams(site.id), new BuildingListCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorm_site);
        // This empty Site remains only if getExtras() is null. In that case the first bundle call
        // throws and skips the assignments below.
        site = new Site();
        try {
            Bundle bundle = getIntent().getExtras();
            selectType = bundle.getInt("select_type", 2);
            site = (Site) bundle.getSerializable("site");
            city = (City) bundle.getSerializable("city");
            fromSite = bundle.getBoolean("from_site", false);
        } catch (Exception e) {
            selectType = 2;
            fromSite = false;
        }
        // After recreation, the saved values override the intent. The site is rebuilt from its
        // JSON map into the existing object.
        if (savedInstanceState != null) {
            String str = savedInstanceState.getString("site", "");
            // Bundle.getInt returns 0 when the key is absent. That happens if serialising the site
            // failed in onSaveInstanceState.
            selectType = savedInstanceState.getInt("select_type");
            try {
                Map<String, Object> dict = JsonHelper.toMap(str);
                // A parse or read failure leaves the site as it came from the intent.
                site.readMap(dict);
            } catch (Exception e) {

            }
            fromSite = savedInstanceState.getBoolean("from_site", false);
        }
        backButton = (ImageButton) findViewById(R.id.btn_back);
        changeSiteButton = (Button) findViewById(R.id.btn_changesite);
        refreshView = (RefreshBackgroundView) findViewById(R.id.refresh_view);
        leftList = (ListView) findViewById(R.id.leftListView);
        rightList = (PullToRefreshListView) findViewById(R.id.right_list_view);
        refreshView.setiRefreshListener(new DormSiteRefreshListener(this));
        backButton.setOnClickListener(this);
        changeSiteButton.setOnClickListener(this);
        leftList.setOnItemClickListener(new ZoneItemClickListener(this));
        rightList.setOnItemClickListener(new BuildingItemClickListener(this));
        rightList.setOnRefreshListener(new DormSiteRefreshListener(this));
        // setZones uses both adapters, so they are created before loadBuildings starts the first
        // request.
        zoneAdapter = new ZoneAdapter();
        leftList.setAdapter(zoneAdapter);
        buildingAdapter = new BuildingAdapter();
        rightList.setAdapter(buildingAdapter);
        // Shows the pull-to-refresh indicator while the first load runs.
        rightList.setRefreshing();
        loadBuildings();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The site is stored as a JSON string and read back with JsonUtil.parse and readMap.
            // select_type is written only if this line succeeds; from_site is always written.
            outState.putString("site", JsonHelper.toJSON(site.toMap()).toString());
            outState.putInt("select_type", selectType);
        } catch (Exception e) {

        }
        outState.putBoolean("from_site", fromSite);

        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log(DormSiteActivity.class.getName(), "requestCode:" + requestCode + ",resultCode:" + resultCode);

        // A completed selection further down returns RESULT_OK with code 17. Passing it on and
        // finishing unwinds the whole selection chain.
        if (resultCode == RESULT_OK && requestCode == 17) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Backs the right list with the activity's buildings list. The item id is simply the position.
     */
    public final class BuildingAdapter extends BaseAdapter {

        private BuildingAdapter() {

        }

        /**
         * Copies the given list, then notifies so the list redraws.
         */
        public void setBuildings(List<Building> buildingArray) {
            buildings.clear();
            buildings.addAll(buildingArray);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return buildings.size();
        }

        @Override
        public Object getItem(int i) {
            return buildings.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            BuildingViewHolder holder = null;
            // Each row is inflated once and its TextView cached in the tag. Recycled rows skip
            // findViewById.
            if (view == null) {
                holder = new BuildingViewHolder();
                view = LayoutInflater.from(DormSiteActivity.this).inflate(R.layout.dorm_site_item, parent, false);
                holder.nameView = (TextView) view.findViewById(R.id.site_name);
                view.setTag(holder);

            } else {
                holder = (BuildingViewHolder) view.getTag();
            }

            Building building = buildings.get(i);

            holder.nameView.setText(building.name);

            return view;
        }

        final class BuildingViewHolder {
            TextView nameView;
        }
    }

    @Override
    public final void update(Object model) {

    }

    @Override
    public final void refresh() {
        loadBuildings();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                finish();
            }
            break;
            case R.id.btn_changesite: {
                Analytics.getInstance();
                // The button's label is logged as the "type" value.
                Analytics.onEvent(this, Analytics.Event.location_selection, "type", ((Button)view).getText().toString());
                // Uses the city of the stored current location, not this.city.
                SiteActivity.start(this, LocationHelper.getInstance().getLocation().getCity(), selectType);
            }
            break;
        }

    }

    /**
     * Reads zones through the static accessors. getItemId is always 0, so row ids do not identify
     * zones.
     */
    public final class ZoneAdapter extends BaseAdapter {

        private ZoneAdapter()
        {

        }

        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return DormSiteActivity.getZones(DormSiteActivity.this).size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return DormSiteActivity.getZones(DormSiteActivity.this).get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Get a View that displays the data at the specified position in the data set. You can either
         * create a View manually or inflate it from an XML layout file. When the View is inflated, the
         * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
         * layout file to the View by calling {@link #setLayoutParams(ViewGroup.LayoutParams)}.
         * <p/>
         * You can also create different views for the items in the data set based on the type of data at
         * the current position. It is only possible to create different views if the data set is
         * heterogeneous.
         * <p/>
         * Make sure that the AdapterView's children views have unique ID's.
         *
         * @param position    The position of the item within the adapter's data set of the item whose
         *                    view we want.
         * @param convertView The old view to reuse, if possible. Note: You should check that this view is
         *                    non-null and of an appropriate type before using. If it is not possible to
         *                    convert this view to display the correct data, this method can create a new
         *                    view.
         * @param parent      The parent that this view will eventually be attached to
         * @return A View corresponding to the data at the specified position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ZoneViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(DormSiteActivity.this).inflate(R.layout.cell_category_list_item, parent, false);
                holder = new ZoneViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);

            } else {
                holder = (ZoneViewHolder) convertView.getTag();
            }
            // For a position beyond the zone list, a recycled row keeps its previous text and
            // colour.
            if (position < DormSiteActivity.getZones(DormSiteActivity.this).size()) {
                Zone zone = DormSiteActivity.getZones(DormSiteActivity.this).get(position);
                holder.nameView.setText(zone.name);

                // Selection is matched by name, so zones sharing a name are all highlighted. With
                // no selected zone, every row uses the normal text colour.
                if (DormSiteActivity.getSelectedZone(DormSiteActivity.this) != null && zone.name.equals(DormSiteActivity.getSelectedZone(DormSiteActivity.this).name)) {
                    holder.nameView.setTextColor(getResources().getColor(R.color.main_color));
                } else
                {
                    holder.nameView.setTextColor(getResources().getColor(R.color.text_color));
                }

            }
            return convertView;
        }

        final class ZoneViewHolder {
            TextView nameView;
        }
    }
}

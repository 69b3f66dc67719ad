/*
 * Walks the user through a city, then school, then building-and-floor choice by swapping one list
 * fragment into R.id.container per step, keeping the picks in a private AddressInfo. handleIntent
 * seeds that AddressInfo from the saved address or the located city, reads the select type and
 * starting view, and shows the matching fragment. onCreate must bind the views first, because
 * showCurrentFragment and the toolbar listener use them. The selection callbacks each branch on
 * selectType to decide whether a pick moves to the next list, saves the address, posts an event or
 * broadcast, opens another screen, or finishes.
 */
package com.welbetia.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.UserDefaults;

import unnamed.BaseContants;
import unnamed.CityLocationManager;
import unnamed.AddressManager;
import unnamed.Navigator;
import unnamed.AddressSelectCancelEvent;
import unnamed.School;
import unnamed.Building;
import unnamed.ShopInfo;
import unnamed.AddressInfo;
import unnamed.SelectAddressNavigationListener;
import unnamed.OnAddressSelectListener;
import unnamed.SchoolListFragment;
import unnamed.CityListFragment;
import unnamed.BuildingListFragment;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectListener {

	public static final String CITY_EXTRA = "city";
	public static final String SCHOOL_EXTRA = "school";
	public static final String BUILDING_EXTRA = "building";
	/**
	 * Key under which the select type reaches CityListFragment; the incoming intent carries it
	 * under "select_type" instead.
	 */
	public static final String ADDRESS_SELECT_TYPE_EXTRA = "address_select_type";
	/**
	 * Read in handleIntent, but resolveCurrentView overwrites it except when a school and a named
	 * building are set and the type is not 21.
	 */
	public static final String CURRENT_VIEW_EXTRA = "current_view";
	/**
	 * Request code for ShopListActivity; a RESULT_OK reply with this code finishes this screen
	 * too.
	 */
	public static final int REQUEST_CODE_SELECT = 1000;
	
	private Toolbar toolbar;
	private TextView cityView;
	private TextView schoolView;
	private TextView buildingView;
	private TextView floorView;
	private TextView areaView;
	private LinearLayout detailLayout;
	private LinearLayout contentLayout;
	/**
	 * Working address; it reaches AddressManager only where saveAddress is called.
	 */
	private AddressInfo addressInfo;
	/**
	 * Last school picked from the list; building callbacks put it back into addressInfo before
	 * saving.
	 */
	private School selectedSchool;
	private FragmentManager fragmentManager;
	/**
	 * Mode that decides the starting list and what each pick does; it defaults to 4 when the
	 * intent has no "select_type".
	 */
	private int selectType;
	/**
	 * One of the VIEW_ constants; showCurrentFragment reads it to choose the fragment and header
	 * rows.
	 */
	private int currentView;
	
	private final int VIEW_CITY = 0;
	private final int VIEW_SCHOOL = 1;
	private final int VIEW_BUILDING = 2;
	/**
	 * Set once views are bound, so onNewIntent cannot reach handleIntent while the views are still
	 * null.
	 */
	private boolean initialized = false;
	
	// accessors used by the navigation listener
	public static int getSelectType(SelectAddressActivity activity) {
		return activity.selectType;
	}

	public static void openRestaurantList(SelectAddressActivity activity, School school) {
		activity.openRestaurantList(school);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (initialized) {
			handleIntent(intent);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		// initViews must come first: handleIntent touches the toolbar and the header TextViews.
		initViews();
		handleIntent(getIntent());
	}
	
	private void initViews() {
		this.toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		cityView = (TextView)findViewById(R.id.city);
		schoolView = (TextView)findViewById(R.id.school);
		buildingView = (TextView)findViewById(R.id.building);
		floorView = (TextView)findViewById(R.id.floor);
		areaView = (TextView)findViewById(R.id.area);
		detailLayout = (LinearLayout)findViewById(R.id.detail_layout);
		contentLayout = (LinearLayout)findViewById(R.id.content);
		cityView.setOnClickListener(this);
		schoolView.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		areaView.setOnClickListener(this);
		
		initialized = true;
	}
	
	private void handleIntent(Intent intent) {
		currentView = intent.getIntExtra(CURRENT_VIEW_EXTRA,VIEW_CITY);
		selectType = intent.getIntExtra("select_type", 4);
		
		// Rebuilt on every intent, so picks from an earlier intent are dropped.
		initAddressInfo();
		City city = (City) intent.getSerializableExtra(CITY_EXTRA);
		// A city extra replaces the seeded city only when its id is positive.
		if (city != null && city.getId() > 0) {
			addressInfo.setCity(city);
		}
		updateCityName();
		
		// Set here and not in initViews, so showCurrentFragment cannot run before the first
		// handleIntent.
		fragmentManager = this.getSupportFragmentManager();
		resolveCurrentView();
		showCurrentFragment();
		
		toolbar.setNavigationOnClickListener(new SelectAddressNavigationListener(this));
	}
	
	private void initAddressInfo() {
		addressInfo = new AddressInfo();
		// This local shadows the field; writes to the field below go through this.
		AddressInfo addressInfo = AddressManager.getInstance().getCurrentAddress();
		this.addressInfo = new AddressInfo();
		// Uses the saved address only when its city id is positive, taking city, school and
		// building through their copy() methods and the floor as is. Otherwise it falls back to
		// the located city. With neither, the city stays null.
		if (addressInfo.getCity() != null && addressInfo.getCity().getId() > 0) {
			this.addressInfo.setCity(addressInfo.getCity().copy());
			if (addressInfo.getSchool() != null) {
				this.addressInfo.setSchool(addressInfo.getSchool().copy());
			}
			this.addressInfo.setFloor(addressInfo.getFloor());
			if (addressInfo.getBuilding() != null) {
				this.addressInfo.setBuilding(addressInfo.getBuilding().copy());
			}
		} else if (CityLocationManager.getInstance().currentCity != null) {
			this.addressInfo.setCity(CityLocationManager.getInstance().currentCity);
		}
	}
	
	/**
	 * Types 4, 6 and 11 start at the city list and type 13 with a school at the school list. Types 2 and 5 start
	 * at the school list only when a school with id > 0 is set. For other types: with no school
	 * the list is the city list; with a school but an empty building name it is the school list;
	 * with a named building it is the building list only for type 21.
	 */
	private void resolveCurrentView() {
		if (selectType == 4) {
			currentView = VIEW_CITY;
		} else if (selectType == 6) {
			currentView = VIEW_CITY;
		} else if (selectType == 2 || selectType == 5) {
			if (addressInfo.getSchool() != null && addressInfo.getSchool().id > 0) {
				currentView = VIEW_SCHOOL;
			} else {
				currentView = VIEW_CITY;
			}
		} else if (selectType == 11) {
			currentView = VIEW_CITY;
		} else if (selectType == 13 && addressInfo.getSchool() != null) {
			currentView = VIEW_SCHOOL;
		} else if (addressInfo.getSchool() != null && addressInfo.getSchool().id > 0) {
			if (addressInfo.getBuilding() == null || addressInfo.getBuilding().getName() == null || addressInfo.getBuilding().getName().length() == 0) {
				currentView = VIEW_SCHOOL;
			}
			else if (selectType == 21) {
				currentView = VIEW_BUILDING;
			}
		} else {
			currentView = VIEW_CITY;
		}
	}
	
	private void updateCityName() {
		if (cityView != null && addressInfo.getCity() != null) {
			cityView.setText(addressInfo.getCity().getName());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Type 4 opens the restaurant list with no school. Other types call navigateToMain(0),
			// which starts MainActivity only for types 2, 3 and 5. Finish runs in both cases.
			if (selectType == 4) {
				this.openRestaurantList(null);
			} else {
				this.navigateToMain(0);
			}
			finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.city) {
			Navigator.getInstance().onEvent(this, Navigator.EventType.location_selection, BaseContants.LOCATION_REGION_CHANGE,
					getString(R.string.eleme_ele_location_selection_city));
			Intent intent = new Intent(this, CitySelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("select_type", selectType);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.school) {
			Navigator.getInstance().onEvent(this, Navigator.EventType.location_selection, BaseContants.LOCATION_REGION_CHANGE,
					getString(R.string.eleme_ele_location_selection_school));
			Navigator.getInstance().onEvent(this, Navigator.EventType.change_school);
			// Back to the city list: clearSchool drops school, building and floor, then redraws.
			// currentView must therefore be set before the call.
			currentView = VIEW_CITY;
			clearSchool();
		} else if (id == R.id.detail_layout) {
			Navigator.getInstance().onEvent(this, Navigator.EventType.location_selection, BaseContants.LOCATION_REGION_CHANGE,
					getString(R.string.eleme_ele_location_selection_building));
			// Back to the school list with building and floor cleared but the school kept.
			currentView = VIEW_SCHOOL;
			clearBuilding();
		}
	}
	
	//选择学校返回
	@Override
	public void onSchoolSelected(School school) {
		addressInfo.setSchool(school);
		// With no saved or located city the school list lists every school; the city is then
		// taken from the picked school below.
		if (addressInfo.getCity() == null) {
			addressInfo.setCity(new City());
		}
		// Type 4 passes the school on without saving. Type 6 stays for a building pick. Type 11
		// posts the school and leaves. Type 12 saves at once. Other types wait for a building.
		if (selectType == 4) {
			this.openRestaurantList(school);
			finish();
		} else if (selectType == 6) {
			selectedSchool = school; //记录选中学校
			currentView = VIEW_SCHOOL;
			showCurrentFragment();
		} else if (selectType == 11) {
			EventBus.getDefault().post(school);
			finish();
		} else if (selectType == 12) {
		    // The saved address's building and floor belong to its own school.
		    School savedSchool = AddressManager.getInstance().getCurrentAddress().getSchool();
		    // Compares ids with the saved school. A different school, or no saved one, clears
		    // building and floor before saving.
		    if (savedSchool == null || savedSchool.id != school.id) {
		        addressInfo.setBuilding(null);
		        addressInfo.setFloor("");
		    }
		    selectedSchool = school;
            UserDefaults.save("addr_select_type_community_home_key", school.getSchoolCode());
            addressInfo.setSchool(school);
            // getCity is non-null here because of the guard above; the city id and name come from
            // the school.
            addressInfo.getCity().setId(school.cityId);
            addressInfo.getCity().setName(school.cityName);
            AddressManager.getInstance().saveAddress(addressInfo);
            EventBus.getDefault().post(school);
            finish();
		} else {
			selectedSchool = school;
			UserDefaults.save("addr_select_type_community_home_key", school.getSchoolCode());
			// Keeps the city row in step with the school, so a school picked from the all-schools
			// list shows its own city.
			addressInfo.getCity().setId(school.cityId);
			addressInfo.getCity().setName(school.cityName);
			updateCityName();
			currentView = VIEW_SCHOOL;
			showCurrentFragment();
		}
	}
	
	//选择楼栋返回
	@Override
	public void onBuildingSelected(String id, Building coordinate) {
		// The id argument is stored as the floor. A new Building is built from the picked one's id
		// and name.
		if (selectType == 2 || selectType == 5) {
			Building building = new Building(coordinate.getId(), coordinate.getName());
			if (selectedSchool != null) {
				addressInfo.setSchool(selectedSchool);
			}
			addressInfo.setBuilding(building);
			addressInfo.setFloor(id);
			AddressManager.getInstance().saveAddress(addressInfo);
			// Types 2 and 5 save, then broadcast the building result, start MainActivity with tag
			// -1 and finish.
			this.sendBuildingResultBroadcast();
			navigateToMain(-1);
			finish();
		} else if (selectType == 6) {
			Building building = new Building(coordinate.getId(), coordinate.getName());
			Intent intent = new Intent();
			// Type 6 saves nothing; the school and building travel in an Intent posted through
			// NotificationCenter as "kLocationNotification".
			intent.putExtra(SCHOOL_EXTRA, selectedSchool);
			intent.putExtra(BUILDING_EXTRA, building);
            NotificationCenter.getInstance().postNotification("kLocationNotification", intent);
			this.navigateToMain(-1);
            finish();
		} else if (selectType == 13) {
			// With no school picked in this session, the saved address's school supplies the
			// school code.
			if (selectedSchool == null) {
				selectedSchool = AddressManager.getInstance().getCurrentAddress().getSchool();
			}
			// Opens ShopListActivity for a result; onActivityResult finishes this screen when it
			// returns RESULT_OK.
			ShopListActivity.start(this, 2, selectedSchool.getSchoolCode(), coordinate.getId(), 1001, REQUEST_CODE_SELECT);
		} else {
			Building building = new Building(coordinate.getId(), coordinate.getName());
			if (selectedSchool != null) {
				addressInfo.setSchool(selectedSchool);
			}
			addressInfo.setBuilding(building);
			addressInfo.setFloor(id);
			AddressManager.getInstance().saveAddress(addressInfo);
			// Other types save, then show the building list for the new building and floor.
			currentView = VIEW_BUILDING;
			this.showCurrentFragment();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_SELECT) {
				finish();
			} else if (requestCode == 0 && data != null) {
				School selectSchool = (School)data.getSerializableExtra("search_result");
				this.onSchoolSelected(selectSchool);
			}
		}
	}
	
	@Override
	public void onShopSelected(ShopInfo shopInfo) {
		// The floor result is built from the header TextViews, so it reflects what is on screen,
		// not addressInfo.
		sendFloorResult(shopInfo);
		finish();
	}
	
	@Override
	public void onAddressSelected(AddressInfo addressInfo) {
		// Replaces the working address without saving it.
		this.addressInfo = addressInfo;
		navigateToMain(-1);
		finish();
	}

	private void showCurrentFragment() {
		Fragment fragment = null;
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// commitAllowingStateLoss below lets this run even after onSaveInstanceState, at the cost
		// that the switch may be lost if state is restored.
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		switch (currentView) {
		// The city step hides the school, detail and area rows and passes the current city and
		// select type as fragment arguments.
		case VIEW_CITY:
			areaView.setVisibility(View.GONE);
			schoolView.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			fragment = new CityListFragment();
			Bundle cityBundle = new Bundle();
			cityBundle.putSerializable(CITY_EXTRA, this.addressInfo.getCity());
			cityBundle.putInt(ADDRESS_SELECT_TYPE_EXTRA,
					selectType);
			fragment.setArguments(cityBundle);
			break;
		case VIEW_SCHOOL:
			showSchoolView();
			fragment = SchoolListFragment.newInstance(addressInfo.getSchool(), selectType);
			break;
		// Reads the building's id and name, so addressInfo must hold a building whenever this view
		// is chosen.
		case VIEW_BUILDING:
			showBuildingView();
			fragment = BuildingListFragment.newInstance(addressInfo.getBuilding().getId(), 0,0, addressInfo.getSchool(),
					addressInfo.getBuilding(),addressInfo.getFloor());
			break;
		}
		// The fragment is replaced only when currentView matches a VIEW_ constant; any other value
		// leaves the container as it is.
		contentLayout.invalidate();
		if(fragment != null) {
			fragmentTransaction.replace(R.id.container, fragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Needs a non-null school in addressInfo, since its name is written to the school row.
	 */
	private void showSchoolView() {
		schoolView.setVisibility(View.VISIBLE);
		schoolView.setText(addressInfo.getSchool().getName());
		detailLayout.setVisibility(View.GONE);
		areaView.setVisibility(View.GONE);
	}

	private void showBuildingView() {
		showSchoolView();
		detailLayout.setVisibility(View.VISIBLE);
		buildingView.setText(addressInfo.getBuilding().getName());
		floorView.setText(addressInfo.getFloor());
	}
	
	/**
	 * Clearing the school also clears the building and floor, since they belong to the school.
	 */
	private void clearSchool() {
		addressInfo.setSchool(null);
		clearBuilding();
	}
	
	private void clearBuilding() {
		addressInfo.setFloor("");
		addressInfo.setBuilding(null);
		showCurrentFragment();
	}
	
	/**
	 * Does nothing for types other than 2, 3 and 5. The tag picks the main tab, while the home
	 * sub-tab is always 2.
	 */
	private void navigateToMain(int tag) {
		if (selectType == 2 || selectType == 3
				|| selectType == 5) {
			Intent intent = new Intent();
			intent.setClassName(this, "com.welbetia.store.ui.activity.MainActivity");
			intent.putExtra(BaseContants.CHOOSE_MAIN_TAB, tag);
			intent.putExtra(BaseContants.CHOOSE_HOME_SUB_TAB, 2);
			startActivity(intent);
		}
	}
	
	/**
	 * The school may be null, as from the up button or the back key in type 4.
	 */
	private void openRestaurantList(School school) {
		Intent intent = new Intent(this, ElemeRestaurantListActivity.class);
		intent.putExtra(SCHOOL_EXTRA, school);
		startActivity(intent);
	}
		
	private void sendBuildingResultBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.welbetia.store.building.result");
		sendBroadcast(intent);
	}
	
	private void sendFloorResult(ShopInfo shopInfo) {
		Intent intent = new Intent();
		intent.setAction("com.welbetia.store.floor.result");
		
		Bundle b = new Bundle();
		b.putSerializable("b_key_shop_info", shopInfo);
		// Concatenated school, floor, building, then the shop name in brackets. For example
		// "North", "3" and "Block A" with shop "Cafe" give "North3Block A(Cafe)".
		String address = schoolView.getText().toString() + floorView.getText().toString() 
				+ buildingView.getText().toString();
		b.putString("b_key_address", 
				address + "(" + shopInfo.getName() + ")");
		intent.putExtras(b);
		sendBroadcast(intent);
		
		// The same ShopInfo is also posted on the EventBus default instance.
		EventBus.getDefault().post(shopInfo);
	}

	@Override
	public void onBackPressed() {
		// Type 12 posts a cancel event and finishes, and super.onBackPressed still runs
		// afterwards.
		if (selectType == 12) {
            EventBus.getDefault().post(new AddressSelectCancelEvent());
            finish();
        }
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& selectType == 4) {
			this.openRestaurantList(null);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onMessage(Object message) {

	}

	@Override
	public void refreshData() {

	}
}

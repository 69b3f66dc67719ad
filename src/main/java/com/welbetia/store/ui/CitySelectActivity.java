/*
 * Shows a city list with a location row, a hot-city row and cities grouped under sorted keys, plus
 * a letter side bar and a search panel. A picked city is forwarded to SiteActivity. Cities are
 * loaded through CityListRequest, and the loading flag stops a second request while one is
 * pending. The static accessors expose the private fields and applyCityData to other classes such
 * as the callback and listeners built here. Result codes 99, 98 and RESULT_OK from the next screen
 * are passed back to the caller and close this screen.
 */
package com.welbetia.store.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.R;
import com.welbetia.store.model.site.City;
import com.welbetia.store.ui.activity.SiteActivity;
import com.welbetia.store.ui.view.CitySearchView;
import com.welbetia.store.utility.SearchAnimation;
import com.welbetia.store.utility.StringHelper;
import com.welbetia.store.utility.libview.AspectKeptContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BackClickListener;
import unnamed.LoadingDialog;
import unnamed.SessionManager;
import unnamed.CityListRequest;
import unnamed.CityItemConverter;
import unnamed.CityRefreshListener;
import unnamed.CitySearchListener;
import unnamed.CitySearchAnimationListener;
import unnamed.CitySearchClickListener;
import unnamed.CitySideBarTouchListener;
import unnamed.CityListCallback;
import unnamed.CityEntryComparator;
import unnamed.CityItemView;
import unnamed.HotCityViewHolder;
import unnamed.LocationViewHolder;

/**
 * <P>
 * 选择城市
 * </P>
 */
@SuppressLint("DefaultLocale")
public class CitySelectActivity extends BaseActivity {
	private PullToRefreshListView cityListView;
	private LinearLayout sideBar;
	/**
	 * Height of one side-bar entry: the bar's measured height divided by the entry count. It stays
	 * 0 until the first window-focus change; for example, 560 px over 28 entries gives 20 px.
	 */
	private int itemHeight;
	private TextView letterHint;
	private ImageButton backButton;
	private boolean sideBarMeasured;

	private CityAdapter cityAdapter;
	/**
	 * The first two entries equal the keys that applyCityData puts at positions 0 and 1 in
	 * sectionIndex; the rest are A to Z.
	 */
	public static String[] sideBarLetters = { "定位", "热门", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private List cityItems = new ArrayList();
	private Map sectionIndex = new HashMap();
	/**
	 * Set true when a city request starts; other code clears it through setLoading.
	 */
	private boolean loading;
	LocationViewHolder locationSection;

	public static void applyCityDataFor(CitySelectActivity activity, Map citys, List hotCitys) {
		activity.applyCityData(citys, hotCitys);
	}

	public static void setLoading(CitySelectActivity activity, boolean loading) {
		activity.loading = loading;
	}

	public static PullToRefreshListView getCityListView(CitySelectActivity activity) {
		return activity.cityListView;
	}

	public static FrameLayout getSearchContainer(CitySelectActivity activity) {
		return activity.searchContainer;
	}

	public static CitySearchView getSearchPanel(CitySelectActivity activity) {
		return activity.searchPanel;
	}

	public static SearchAnimation getSearchAnimation(CitySelectActivity activity) {
		return activity.searchAnimation;
	}

	/**
	 * Returns the stored value so a caller can assign and use it in one expression.
	 */
	public static int setSearchOffset(CitySelectActivity activity, int searchOffset) {
		activity.searchOffset = searchOffset;
		return searchOffset;
	}

	public static int getSearchOffset(CitySelectActivity activity) {
		return activity.searchOffset;
	}

	public static AspectKeptContainer getTitleContainer(CitySelectActivity activity) {
		return activity.titleContainer;
	}

	public static View getSearchBackground(CitySelectActivity activity) {
		return activity.searchBackground;
	}

	public static int getItemHeight(CitySelectActivity activity) {
		return activity.itemHeight;
	}

	public static TextView getLetterHint(CitySelectActivity activity) {
		return activity.letterHint;
	}

	public static Map getSectionIndex(CitySelectActivity activity) {
		return activity.sectionIndex;
	}

	@Override
	public void reload() {
		// Does nothing without a session token or while a request is already running.
		if (SessionManager.getInstance().token == null || loading) {
			return;
		}
		cityListView.setRefreshing();
		loadCityData();
	}

	@Override
	public void reloadWith(Object data) {

	}

	// 搜索数据
	private SearchAnimation searchAnimation;
	private FrameLayout searchContainer;
	private int searchOffset;
	private View searchBackground;// 搜索背景
	private AspectKeptContainer titleContainer;// 标题容器
	private CitySearchView searchPanel;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// In onCreate the side bar has no measured height yet, so the entries are rebuilt once
		// here, after layout, with the measured height shared evenly among them.
		if (!sideBarMeasured) {
			int height = sideBar.getMeasuredHeight();
			itemHeight = height / sideBarLetters.length;
			sideBar.removeAllViews();
			initSideBar();
			sideBarMeasured = true;
		}
	}

	/**
	 * Opens the city selection for a result.
	 */
	public static void startForResult(Activity activity, int requestCode,
			boolean shouldSelectEntry) {
		// The flag travels in the intent extras; openSiteAt later uses it to choose mode 2 over
		// mode 1.
		Intent intent = new Intent(activity, CitySelectActivity.class);
		Bundle args = new Bundle();
		args.putBoolean("should_select_entry", shouldSelectEntry);
		intent.putExtras(args);
		activity.startActivityForResult(intent, requestCode);
	}

	private boolean shouldSelectEntry;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("should_select_entry", shouldSelectEntry);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		// Without extras getExtras returns null and the lookup throws; the catch treats that as
		// false.
		try{
			Bundle bd = this.getIntent().getExtras();
			shouldSelectEntry = bd.getBoolean("should_select_entry", false);
		}catch(Exception e){
			shouldSelectEntry = false;
		}
		// A saved state takes precedence over the intent, so the flag survives recreation.
		if (savedInstanceState != null) {
			shouldSelectEntry = savedInstanceState.getBoolean(
					"should_select_entry", false);
		}
		letterHint = (TextView) findViewById(R.id.cityLatter_showTextView);
		sideBar = (LinearLayout) findViewById(R.id.contact_sideBar_layout);
		FrameLayout searchFrameLayout = (FrameLayout) findViewById(R.id.city_select_searchFrameLayout);// 搜索
		cityListView = (PullToRefreshListView) findViewById(R.id.listView);
		// Built while itemHeight is still 0; onWindowFocusChanged rebuilds it at the measured
		// height.
		initSideBar();
		cityAdapter = new CityAdapter();
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnRefreshListener(new CityRefreshListener(this));
		backButton = (ImageButton) findViewById(R.id.btn_back);
		// When launched with actName root, the back button gets a different icon.
		if ("root".equals(getIntent().getStringExtra("actName"))) {
			backButton.setImageResource(R.drawable.addresschange);
		}
		backButton.setOnClickListener(new BackClickListener(this));
		searchPanel = new CitySearchView(this,
				searchFrameLayout, new CitySearchListener(this));

		// 搜索动画初始化
		searchAnimation = new SearchAnimation(new CitySearchAnimationListener(this));
		RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.site_search_Relativelayout);
		searchContainer = (FrameLayout) findViewById(R.id.searchFrameLayout);
		searchBackground = findViewById(R.id.serch_bgView);// 搜索背景
		titleContainer = (AspectKeptContainer) findViewById(R.id.titleView);// 标题容器
		searchLayout.setOnClickListener(new CitySearchClickListener(this));
		// Starts the first load; reload skips it when there is no session token.
		reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Adds one TextView per entry in sideBarLetters, all sharing one layout-params object sized to
	 * itemHeight.
	 */
	public void initSideBar() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
		for (int i = 0; i < sideBarLetters.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(lp);
			tv.setText(sideBarLetters[i]);
			tv.setTextColor(getResources().getColor(R.color.text_color));
			tv.setPadding(10, 0, 10, 0);
			sideBar.addView(tv);
			sideBar.setOnTouchListener(new CitySideBarTouchListener(this));
		}
	}

	public void loadCityData() {
		if (SessionManager.getInstance().token == null) {
			// Stops the pull-to-refresh indicator, because no request will be sent to end it.
			cityListView.onRefreshComplete();
			return;
		}
		if (loading) {
			return;
		}
		loading = true;
		LoadingDialog.show(this,
				StringHelper.ls(R.string.app_loading), true);
		new CityListRequest()
				.send(SessionManager.getInstance().token, new CityListCallback(this));
	}

	/**
	 * Layout of cityItems: index 0 is a null placeholder for the location row, index 1 is the
	 * hot-city list, then each sorted key is followed by its cities. sectionIndex maps each key to
	 * its header position. For example, A with two cities and B with one gives A at 2 and B at 5.
	 * With null input, the list is emptied and the adapter is notified.
	 */
	private void applyCityData(Map citys, List hotCitys) {
		// 解析数据
		cityItems.clear();
		sectionIndex.clear();
		if (citys == null) {
			cityAdapter.notifyDataSetChanged();
			return;
		}
		List data = new ArrayList(citys.entrySet());
		Collections.sort(data, new CityEntryComparator(this));

		sectionIndex.put("定位", 0);
		sectionIndex.put("热门", 1);
		cityItems.add(0, null);
		cityItems.add(1, CityItemConverter.convert(hotCitys));
		for (int i = 0; i < data.size(); i++) {
			Map.Entry item = (Map.Entry) data.get(i);
			sectionIndex.put(item.getKey(), cityItems.size());
			cityItems.add(item.getKey());
			cityItems.addAll(CityItemConverter.convert((List) item.getValue()));
		}
		searchPanel.setData(citys);
		cityAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 99, 98 and RESULT_OK are relayed unchanged to this screen's caller and close it;
		// any other code keeps it open.
		if (resultCode == 99) {
			setResult(99);
			this.finish();
		} else if (resultCode == 98) {
			setResult(98);
			this.finish();
		} else if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			this.finish();
		}
	}

	/**
	 * The list position is stored as the city's id, and shouldSelectEntry picks mode 2 over mode 1
	 * for SiteActivity.
	 */
	public void openSiteAt(int position) {
		City city = new City();
		city.id = position;
		SiteActivity.start(CitySelectActivity.this, city, shouldSelectEntry ? 2 : 1);
	}

	class CityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityItems.size();
		}

		@Override
		public Object getItem(int position) {
			return cityItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Three row kinds: 0 for location, 1 for hot cities, and 2 for every later row, both
			// key headers and cities.
			return position == 0 ? 0 : position == 1 ? 1 : 2;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			// The location holder is kept in locationSection so that onDestroy can release it.
			if (position == 0) {
				locationSection = LocationViewHolder.create(
						CitySelectActivity.this, convertView, parent);
				return locationSection.view;
			} else if (position == 1) {
				return HotCityViewHolder
						.create(CitySelectActivity.this, (List) item,
								convertView, parent).view;
			}
			// A row is flagged when the item before it is a key string, so only the first city
			// under each key is flagged; with A at position 2, position 3 is flagged and position
			// 4 is not.
			boolean hasLetter = position > 2 ? getItem(position - 1) instanceof String
					: false;
			return CityItemView.obtain(CitySelectActivity.this, item, convertView,
					parent, hasLetter).rootView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the location row only exists once the list has shown it
		if (locationSection != null) {
			locationSection.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back first closes an open search panel, runs the search animation back from the stored
		// offset and consumes the key. Only when the search container is empty is the key handled
		// normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int size = this.searchContainer.getChildCount();
			if (size > 0) {
				searchContainer.removeAllViews();
				searchAnimation.searchAnimation(-searchOffset, 0, 1.0f, 0.0f,
						titleContainer, searchBackground);
				b = true;
			} else {
				b = super.onKeyDown(keyCode, event);
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}

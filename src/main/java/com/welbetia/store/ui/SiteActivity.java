/*
 * Lists the sites of one city in sticky-header sections, fetched with the session token and the
 * cityId from the launch intent, with search and location controls above the list. Listener and
 * callback classes reach this activity's private state through the static accessors at the end. An
 * entry can be fetched in detail through fetchSite or opened on the dorm site screen with request
 * code 4, and a 99 result from that screen is passed back to this activity's caller before it
 * finishes. The should_select_entry flag comes from the intent and survives recreation through
 * saved state.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.ui.dorm.DormSiteActivity;
import com.welbetia.store.utility.SearchAnimation;
import com.welbetia.store.utility.libview.AspectKeptContainer;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import unnamed.BackClickListener3;
import unnamed.DormEntryRequest;
import unnamed.DormSite;
import unnamed.LoadingDialog;
import unnamed.LocationCallback;
import unnamed.LocationController;
import unnamed.LocationSearchView;
import unnamed.RefreshClickListener;
import unnamed.ResourceStrings;
import unnamed.SearchAnimationListener;
import unnamed.SearchCallback2;
import unnamed.SearchClickListener;
import unnamed.SessionManager;
import unnamed.SiteDetailCallback;
import unnamed.SiteGroup;
import unnamed.SiteItemClickListener;
import unnamed.SiteListCallback;
import unnamed.SiteListRequest;

public class SiteActivity extends BaseActivity
{
	private LocationController locationController;
	private LocationSearchView searchController;
	private CityAdapter adapter;
	/**
	 * Section groups from the last load; the adapter flattens them into rows.
	 */
	private List cities = new ArrayList();
	/**
	 * Guards loadCities so a second request is not started while one is running.
	 */
	public boolean loading = false;
	private ExpandableStickyListHeadersListView cityList;
	private SearchAnimation searchAnimator;
	private FrameLayout searchFrameLayout;
	private AspectKeptContainer titleContainer;
	private View searchBgView;
	/**
	 * Offset set through setOffset; onKeyDown uses its negative to run the search animation back.
	 */
	private int offsetX;
	/**
	 * Bundle.getInt gives 0 when the intent has no cityId.
	 */
	private int cityId;	
	private boolean selectEntry = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site);

		// 如果是直接跳转到站点页，则需要在选择完后直接跳转到大厅页
		try {
			Bundle extras = getIntent().getExtras();
			selectEntry = extras.getBoolean("should_select_entry", false);
			cityId = extras.getInt("cityId");
		} catch (Exception exception) {
			selectEntry = false;
		}

		if (savedInstanceState != null)
		{
			// A saved value takes priority over the intent's value after recreation.
			selectEntry = savedInstanceState.getBoolean("should_select_entry", false);
		}

		ImageButton ib = (ImageButton)findViewById(R.id.btn_back);
		ib.setOnClickListener(new BackClickListener3(this));
		Button button = (Button)findViewById(R.id.refresh_btn);
		button.setOnClickListener(new RefreshClickListener(this));
		
		searchAnimator = new SearchAnimation(new SearchAnimationListener(this));
		searchFrameLayout = (FrameLayout)findViewById(R.id.searchFrameLayout);
		titleContainer = (AspectKeptContainer)findViewById(R.id.titleView);
		searchBgView = (View)findViewById(R.id.serch_bgView);

		RelativeLayout relativelayout = (RelativeLayout)findViewById(R.id.site_search_Relativelayout);
		relativelayout.setOnClickListener(new SearchClickListener(this));

		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.siteSearchAndLocLy);
		cityList = (ExpandableStickyListHeadersListView)findViewById(R.id.city_expand_list);
		// Starts with no sections; showCities fills it once the site list arrives.
		adapter = new CityAdapter(this, new ArrayList());
		cityList.setAdapter(adapter);
		cityList.setSelector(R.color.clear);
		cityList.setOnItemClickListener(new SiteItemClickListener(this));

		// Both controllers are given the same container, but only the location view is added to it
		// here.
		searchController = new LocationSearchView(this, linearLayout, new SearchCallback2(this));
		locationController = new LocationController(this, linearLayout, new LocationCallback(this));
		linearLayout.addView(locationController.view);

		// 下载城市列表和商场数据
		loadCities();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("should_select_entry", selectEntry);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	//////////////////////////////////////////////////////////////////////
	// 选择商场
	//////////////////////////////////////////////////////////////////////
	private void fetchSite(final DormSite entry)
	{
		SessionManager sessionManager = SessionManager.getInstance();
		// Without a token or an entry no request is made; the token is refreshed instead and the
		// user must select again.
		if (sessionManager.token != null && entry != null)
		{
			LoadingDialog.show(this, "", true);

			DormEntryRequest request = new DormEntryRequest();
			request.fetch(SessionManager.getInstance().token, entry.id, 
					new SiteDetailCallback(SiteActivity.this));
		}
		else
		{
			SessionManager.getInstance().refreshToken();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 99 result from the dorm site screen (request 4) is passed on to this activity's
		// caller.
		if (resultCode == 99)
		{
			if (requestCode == 4)
			{
				setResult(99);
				finish();
			}
	    }
	}
	
	private void openDormSite(DormSite entry) {
		DormSiteActivity.start(this, 4, true, entry);
	}

	@Override
	public void reload()
	{
		loadCities();
	}

	@Override
	public void reloadWith(Object data)
	{
		loadCities();
	}

	//////////////////////////////////////////////////////////////////////
	// OnKeyDownEvent
	//////////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d("event", "" + keyCode);
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While search views are showing, back removes them and runs the search animation back
			// instead of leaving the screen.
			if (searchFrameLayout.getChildCount() > 0) {
				// 点击回退后，如果搜索视图还没有退出，则需要把子视图清除，并回退搜索动画
				searchFrameLayout.removeAllViews();
				searchAnimator.searchAnimation(- offsetX, 0, 1, 0,
						titleContainer, searchBgView);
				result = true;
			} 
		}
		
		// Any other key, or back with no search view open, gets the default handling.
		if (result == false) {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	//////////////////////////////////////////////////////////////////////
	// 城市列表
	//////////////////////////////////////////////////////////////////////
	private void showCities(List countries)
	{
		cities.clear();
		// Groups the flat list from the server into sections; if grouping yields none, the adapter
		// keeps its previous rows.
		cities.addAll(SiteGroup.groupSites(countries));
		
		if (cities.size() > 0)
		{
			adapter.setCities(cities);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadCities()
	{
		// No token or a request already running: do nothing.
		if (SessionManager.getInstance().token == null || loading)
		{
			return;
		}
		
		loading = true;
		LoadingDialog.show(this, ResourceStrings.getString(R.string.app_loading), true);
		
		SiteListRequest request = new SiteListRequest();
		request.fetch(SessionManager.getInstance().token, cityId, 
				new SiteListCallback(this));
	}

	///////////////////////////////////////////////////////////////////////
	// CityAdapter
	///////////////////////////////////////////////////////////////////////
	public class CityAdapter extends BaseAdapter implements StickyListHeadersAdapter
	{
		private List items = new ArrayList();
		private final Context context;
		private String[] sectionNames;
		private LayoutInflater inflater;
		private Integer[] sectionStarts;
		
		//////////////////////////////////////////////////////////////////////
		// ItemViewHolder
		//////////////////////////////////////////////////////////////////////
		class ItemViewHolder
		{
			private TextView label;
		}
		
		///////////////////////////////////////////////////////////////////////
		// HeaderViewHolder
		///////////////////////////////////////////////////////////////////////
		class HeaderViewHolder
		{
			private TextView label;
		}
	
		public CityAdapter(Context context, List cities)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			
			// Same flattening as setCities, for the list passed in at construction.
			int size = cities.size();
			sectionNames = new String[size];
			sectionStarts = new Integer[size];
			
			for (int i = 0; i < size; i ++)
			{
				SiteGroup section = (SiteGroup)cities.get(i);
				sectionNames[i] = section.title;
				sectionStarts[i] = items.size();
				items.addAll(section.sites);
			}
		}
		
		@Override
		public int getCount() {
		    return items.size();
		}

		@Override
		public Object getItem(int position) {
		    return items.get(position);
		}

		@Override
		public long getItemId(int position) {
		    // Rows have no stable id of their own, so the position serves as the id.
		    return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ItemViewHolder holder;
		    // Rows are inflated only when no recycled view is offered; a recycled one carries its
		    // holder as its tag.
		    if (convertView == null)
		    {
		        holder = new ItemViewHolder();
		        convertView = inflater.inflate(R.layout.site_list_item, parent, false);
		        
		        holder.label = (TextView)convertView.findViewById(R.id.site_list_item_text);
		        convertView.setTag(holder);
		    }
		    else
		    {
		        holder = (ItemViewHolder)convertView.getTag();
		    }

		    holder.label.setText(((DormSite)items.get(position)).name);
		    return convertView;
		}
	
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent)
		{
			HeaderViewHolder holder;
		    if (convertView == null)
		    {
		        holder = new HeaderViewHolder();
		        convertView = inflater.inflate(R.layout.site_list_header, parent, false);
		        holder.label = (TextView)convertView.findViewById(R.id.site_list_header_text);
		        convertView.setTag(holder);
		    }
		    else
		    {
		        holder = (HeaderViewHolder)convertView.getTag();
		    }
		    
		    // 读取header名字
		    for (int i = sectionStarts.length - 1; i >= 0; i --)
		    {
		    	if (position >= sectionStarts[i])
		    	{
		    		holder.label.setText(sectionNames[i]);
		    		break;
		    	}
		    }
		    
		    return convertView;
		}
	
		@Override
		public long getHeaderId(int position)
		{
		    // the header id is the start position of the section
		    for (int i = sectionStarts.length - 1; i >= 0; i --)
		    {
		    	// The section's first row serves as the header id, so rows of one section share a
		    	// header: with starts [0, 3], rows 0 to 2 give 0 and rows 3 to 4 give 3.
		    	if (position >= sectionStarts[i])
		    	{
		    		return sectionStarts[i];
		    	}
		    }
		    
		    return sectionStarts[0];
		}

		public void setCities(List cities)
		{
			// Rebuilds rows and section tables from scratch, then jumps the list back to the top.
			items.clear();
			
			int size = cities.size();
			sectionNames = new String[size];
			sectionStarts = new Integer[size];
			
			for (int i = 0; i < size; i ++)
			{
				SiteGroup section = (SiteGroup)cities.get(i);
				sectionNames[i] = section.title;
				sectionStarts[i] = items.size();
				items.addAll(section.sites);
			}

			notifyDataSetChanged();
			cityList.setSelection(0);
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	// 启动站点页面
	//////////////////////////////////////////////////////////////////////
	static public void start(Activity activity, int action, boolean more, 
			int cityId) 
	{
		// The action becomes the request code; should_select_entry and cityId are read back in
		// onCreate.
		Intent intent = new Intent(activity, SiteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("cityId", cityId);
		bundle.putBoolean("should_select_entry", more);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, action);
	}
	
	//////////////////////////////////////////////////////////////////////
	// accessor
	//////////////////////////////////////////////////////////////////////
	public static int setOffset(SiteActivity activity, int offset) {
		// These accessors let listeners and callbacks outside this class read and drive its
		// private state; this one returns the value it stores.
		return activity.offsetX = offset;
	}
	
	public static void reload(SiteActivity activity) {
		activity.loadCities();
	}
	
	public static void setCitiesOf(SiteActivity activity, List cities) {
		activity.showCities(cities);
	}
	
	public static void selectCity(SiteActivity activity, DormSite entry) {
		activity.fetchSite(entry);
	}

	public static FrameLayout getSearchFrame(SiteActivity activity) {
		return activity.searchFrameLayout;
	}

	public static void openDorm(SiteActivity activity, DormSite entry) {
		activity.openDormSite(entry);
	}

	public static LocationSearchView getSearchController(SiteActivity activity) {
		return activity.searchController;
	}

	public static AspectKeptContainer getTitleContainer(SiteActivity activity) {
		return activity.titleContainer;
	}

	public static View getSearchBgView(SiteActivity activity) {
		return activity.searchBgView;
	}

	public static SearchAnimation getSearchAnimator(SiteActivity activity) {
		return activity.searchAnimator;
	}

	public static CityAdapter getAdapter(SiteActivity activity) {
		return activity.adapter;
	}

	public static int getOffset(SiteActivity activity) {
		return activity.offsetX;
	}

	public static boolean isSelectEntry(SiteActivity activity) {
		return activity.selectEntry;
	}
}

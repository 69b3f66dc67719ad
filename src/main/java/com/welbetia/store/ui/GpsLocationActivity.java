/*
 * Lets the user choose a site or dorm entry from a location list, manual selection or search. It
 * reports the outcome to its caller through result codes. startForResult passes
 * should_select_entry, which onCreate reads from the intent and then, when present, from saved
 * state. The location observer registered in onCreate and removed in onDestroy receives location
 * notifications, and reload asks LocationManager for a new location. locations mixes String, Site
 * and DormEntry objects, which LocationAdapter renders as three row types. Choosing a site or an
 * entry sends a SiteSelectRequest with the session token, and its callback receives this activity.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetia.store.R;
import com.welbetia.store.model.request.SiteSelectRequest;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.activity.DormSiteActivity;
import com.welbetia.store.ui.view.SiteSearchView;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.SearchAnimation;
import com.welbetia.store.utility.libview.AspectKeptContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

import unnamed.AlertDialogBuilder;
import unnamed.BackClickListener;
import unnamed.DormEntryCallback;
import unnamed.DormEntryConfirmListener;
import unnamed.DormSiteCallback;
import unnamed.DormSiteItemView;
import unnamed.GpsDelayedLoader;
import unnamed.GpsFailedClickListener;
import unnamed.LoadingDialog;
import unnamed.LocationItemClickListener;
import unnamed.LocationManager;
import unnamed.LocationObserver;
import unnamed.ManualSelectClickListener;
import unnamed.SearchAnimationCallback;
import unnamed.SearchCallback;
import unnamed.SearchItemView;
import unnamed.SessionManager;
import unnamed.SiteItemView;
import unnamed.SiteSearchClickListener;

public class GpsLocationActivity extends BaseActivity
{

	/**
	 * The default true is always overwritten in onCreate. It becomes false when the extra is
	 * missing or reading it throws.
	 */
	private boolean shouldSelectEntry = true;

	/**
	 * Untyped mixed list. Elements must be String, Site or DormEntry, because the adapter casts
	 * anything else to DormEntry.
	 */
	private List locations = new ArrayList();
	private ListView locationList;
	private TextView gpsFailedText;
	private ImageButton backButton;
	private Observer locationObserver;

	// search nav regin
	private SiteSearchView searchController;
	private FrameLayout searchContainer;
	private AspectKeptContainer titleContainer;
	/**
	 * Stored through setSearchOffset. onKeyDown animates with its negative when it closes the
	 * search view.
	 */
	private int searchOffset;
	private View searchBgView;
	private SearchAnimation searchAnimator;

	public static void startForResult(Activity context, int requestCode, boolean shouldSelectEntry)
	{
		Intent i = new Intent(context, GpsLocationActivity.class);
		Bundle param = new Bundle();
		param.putBoolean("should_select_entry", shouldSelectEntry);
		i.putExtras(param);
		context.startActivityForResult(i, requestCode);
	}

	/**
	 * Passes child results up and then finishes: 99 stays 99, while 98 and RESULT_OK both become
	 * 98. Any other code, such as RESULT_CANCELED, leaves this screen open. The request code is
	 * not checked.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == 99)
		{
			this.setResult(99);
			this.finish();
		}
		else if (resultCode == 98 || resultCode == RESULT_OK)
		{
			this.setResult(98);
			this.finish();
		}
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		// Saved so a recreated instance keeps the flag. onCreate reads the saved value after the
		// intent, so the saved value wins.
		outState.putBoolean("should_select_entry", shouldSelectEntry);
		super.onSaveInstanceState(outState);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_location);

		// load parameter
		try
		{
			// With no extras, getExtras gives null and the call below throws. The catch then sets
			// the flag to false.
			Bundle param = this.getIntent().getExtras();
			this.shouldSelectEntry = param.getBoolean("should_select_entry", false);
		}
		catch (Exception e)
		{
			this.shouldSelectEntry = false;
		}
		if (savedInstanceState != null)
		{
			this.shouldSelectEntry = savedInstanceState.getBoolean("should_select_entry", false);
		}

		// 接收
		NotificationCenter.getInstance().addObserver("kLocationNotification", locationObserver = new LocationObserver(this));

		// 返回按钮
		this.backButton = (ImageButton) findViewById(R.id.btn_back);
		this.backButton.setOnClickListener(new BackClickListener(this));

		// 手动选择
		Button manualSelectBtn = (Button) findViewById(R.id.btn_select_manual);
		manualSelectBtn.setOnClickListener(new ManualSelectClickListener(this));

		// 定位失败
		this.gpsFailedText = (TextView) findViewById(R.id.gps_failed_text);
		this.gpsFailedText.setOnClickListener(new GpsFailedClickListener(this));
		this.locationList = (ListView) findViewById(R.id.gps_location_listView);

		// 搜索相关
		this.searchContainer = (FrameLayout) this.findViewById(R.id.searchFrameLayout);
		this.titleContainer = (AspectKeptContainer) this.findViewById(R.id.titleView);
		this.searchBgView = this.findViewById(R.id.serch_bgView);
		RelativeLayout searchNav = (RelativeLayout) this.findViewById(R.id.site_search_Relativelayout);
		searchNav.setOnClickListener(new SiteSearchClickListener(this));
		this.searchController = new SiteSearchView(this, this.searchContainer, new SearchCallback(this));
		this.searchAnimator = new SearchAnimation(new SearchAnimationCallback(this));

		this.locationList.setOnItemClickListener(new LocationItemClickListener(this));

		// delay loader
		Handler handler = new Handler();
		// The first location work runs 300 ms after creation, on the main thread's handler.
		handler.postDelayed(new GpsDelayedLoader(this), 300);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Hides back when there is no current entry or it is invalid. onKeyDown then swallows the
		// back key, so the user must choose before leaving. Nothing in this class makes the button
		// visible again.
		if (SessionManager.getInstance().currentEntry == null || SessionManager.getInstance().currentEntry.isValid() == false)
			this.backButton.setVisibility(View.INVISIBLE);
	}

	private void handleDormEntry(DormEntry status)
	{
		// An entry with empty status only opens a dialog, and its confirm listener receives the
		// entry. Every other status selects the entry's site directly.
		if (status.status == DormEntry.HXSDormEntryStatus.HXSDormEntryStatusEmpty)
		{
			AlertDialogBuilder.create(this).setTitle("温馨提示").setMessage(status.name + "未开通，是否申请楼主？").setCancelText("取消").setCancelColor(getResources().getColor(R.color.text_color_blue)).setConfirmText("申请楼主")
					.setConfirmColor(getResources().getColor(R.color.text_color_blue)).setListener(new DormEntryConfirmListener(this, status)).show();
		}
		else
		{
			// Without a session token, nothing is sent and no loading dialog appears.
			if (SessionManager.getInstance().token == null || status == null)
			{
				return;
			}
			LoadingDialog.show(this, "", true);
			SiteSelectRequest req = new SiteSelectRequest();
			// The callback receives both this activity and the entry being selected.
			req.startRequest(SessionManager.getInstance().token, status.siteId, new DormEntryCallback(this, status));
		}
	}

	private void confirmSite(Site site)
	{
		if (SessionManager.getInstance().token == null || site == null)
		{
			return;
		}
		LoadingDialog.show(this, "", true);

		SiteSelectRequest req = new SiteSelectRequest();
		// Same request as for an entry, but with a callback that receives only the activity.
		req.startRequest(SessionManager.getInstance().token, site.site_id, new DormSiteCallback(this));
	}

	// 打开宿舍详情
	private void openDormSite(Site site)
	{
		// Passes a new Site built from the id and name, with request code 2. onActivityResult
		// handles the outcome by result code alone.
		DormSiteActivity.start(this, new unnamed.Site(site.site_id, site.name), null, 2);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		NotificationCenter.getInstance().removeObserver("kLocationNotification", locationObserver);
	}

	public class LocationAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return GpsLocationActivity.this.locations.size();
		}

		@Override
		public Object getItem(int index)
		{
			return GpsLocationActivity.this.locations.get(index);
		}

		@Override
		public long getItemId(int index)
		{
			return index;
		}

		/**
		 * Types must stay in 0..2 and match getView: String is a search row, Site is a site
		 * row, anything else is a DormEntry row.
		 */
		@Override
		public int getViewTypeCount()
		{
			// Types must stay in the range 0..2 and agree with getView: String is a search row,
			// Site is a site row, and anything else is a DormEntry row.
			return 3;
		}

		@Override
		public int getItemViewType(int index)
		{
			Object location = getItem(index);
			if (location instanceof String)
			{
				return 0;
			}
			else if (location instanceof Site)
			{
				return 1;// site
			}
			return 2;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent)
		{
			Object itemObject = getItem(index);
			if (itemObject instanceof String)
			{
				String text = String.valueOf(itemObject);
				SearchItemView view = SearchItemView.obtain(GpsLocationActivity.this, text, convertView, parent);
				return view.view;
			}
			else if (itemObject instanceof Site)
			{
				Site site = (Site) itemObject;
				SiteItemView view = SiteItemView.obtain(GpsLocationActivity.this, site, convertView, parent);
				return view.view;
			}
			// Pairs the status with the first Site in the list whose id equals status.siteId.
			// site stays null when none matches and is passed as null.
			DormEntry status = (DormEntry) itemObject;
			Site site = null;
			// Linear scan, so each DormEntry row costs one pass over locations.
			Iterator iterator = GpsLocationActivity.this.locations.iterator();
			while (iterator.hasNext())
			{
				Object object = iterator.next();
				if ((object instanceof Site) && ((Site) object).site_id == status.siteId)
				{
					site = (Site) object;
					break;
				}
			}
			DormSiteItemView viewa = DormSiteItemView.obtain(GpsLocationActivity.this, site, status, convertView, parent);
			return viewa.view;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// With the search view open, back closes it instead. It removes the search views and
			// animates the title back from the negative offset.
			if (this.searchContainer.getChildCount() > 0)
			{
				this.searchContainer.removeAllViews();
				this.searchAnimator.searchAnimation(-this.searchOffset, 0, 1.0f, 0, this.titleContainer, this.searchBgView);
				return true;
			}
			else if (this.backButton.getVisibility() == View.VISIBLE)
			{
			}
			else
			{
				// 返回按钮隐藏时屏蔽返回键
				return true;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void reload()
	{
		// Only asks for a new location. Results arrive through the registered location observer.
		// reloadWith does nothing.
		LocationManager.getInstance().requestLocation();
	}

	@Override
	public void reloadWith(Object param)
	{
	}

	
	/**
	 * Static accessors exposing private fields and methods to the outside listener and callback
	 * classes.
	 */
	public static int setSearchOffset(GpsLocationActivity activity, int searchOffset)
	{
		activity.searchOffset = searchOffset;
		return searchOffset;
	}

	public static List getLocations(GpsLocationActivity activity)
	{
		return activity.locations;
	}

	public static void handleDormEntryFor(GpsLocationActivity activity, DormEntry status)
	{
		activity.handleDormEntry(status);
	}

	public static void confirmSiteFor(GpsLocationActivity activity, Site site)
	{
		activity.confirmSite(site);
	}
	
	public static ListView getLocationList(GpsLocationActivity activity)
	{
		return activity.locationList;
	}
	
	public static void openDormSiteFor(GpsLocationActivity activity, Site site)
	{
		activity.openDormSite(site);
	}
	
	public static TextView getGpsFailedText(GpsLocationActivity activity)
	{
		return activity.gpsFailedText;
	}
	
	public static boolean isShouldSelectEntry(GpsLocationActivity activity)
	{
		return activity.shouldSelectEntry;
	}
	
	public static AspectKeptContainer getTitleContainer(GpsLocationActivity activity)
	{
		return activity.titleContainer;
	}
	
	public static View getSearchBgView(GpsLocationActivity activity)
	{
		return activity.searchBgView;
	}
	
	public static SearchAnimation getSearchAnimator(GpsLocationActivity activity)
	{
		return activity.searchAnimator;
	}
	
	public static FrameLayout getSearchContainer(GpsLocationActivity activity)
	{
		return activity.searchContainer;
	}
	
	public static int getSearchOffsetValue(GpsLocationActivity activity)
	{
		return activity.searchOffset;
	}
	
	public static SiteSearchView getSearchController(GpsLocationActivity activity)
	{
		return activity.searchController;
	}
}

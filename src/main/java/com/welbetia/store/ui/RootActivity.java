/*
 * Hosts a four-tab shell whose tab bar swaps fragments inside one content container. On start it
 * decides whether to reopen a remembered site, jump to the dorm screen or launch the location
 * screen. showTab finds or creates the fragment for an index by a fixed tag, hides the current
 * one, shows the new one and records currentTab, which onClick, currentFragment and
 * onSaveInstanceState all read. onCreate registers this activity as the app's root, finishing any
 * earlier one, and subscribes one cart listener to three notifications that onDestroy removes
 * again. Screens it starts report back through onActivityResult using request codes 1, 2 and 8.
 */
package com.welbetia.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.dorm.DormRootActivity;
import com.welbetia.store.ui.tabs.CartFragment;
import com.welbetia.store.ui.tabs.CategoryFragment;
import com.welbetia.store.ui.tabs.MainFragment;
import com.welbetia.store.ui.tabs.TabFragmentBase;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.UserDefaults;
import com.igexin.sdk.PushManager;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;

import unnamed.Analytics;
import unnamed.CartNotificationListener;
import unnamed.DelayedSiteOpener;
import unnamed.LocalCartStore;
import unnamed.GlobalData;
import unnamed.PersonalFragment;
import unnamed.SessionManager;

public class RootActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Implemented by tab fragments that can refresh in place; onClick checks for it with
	 * instanceof when the already selected tab is tapped again.
	 */
	public interface Refreshable {
		public void refresh();
	}
	
	/**
	 * Ties one tab bar entry's icon and label to the tab index it opens; stored as the tag of the
	 * clickable placeholder view so onClick can get it back.
	 */
	static class TabHolder {
		public ImageButton icon;
		public TextView label;
		public int index;
	}
	
	/**
	 * Holds the four TabHolders in index order 0 to 3, built once in onCreate.
	 */
	private List tabItems;
	/**
	 * -1 means no tab has been shown yet, so the first showTab call has no current fragment to
	 * hide.
	 */
	private int currentTab = -1;
	public BadgeView cartBadge;
	public RelativeLayout rootLayout;
	/**
	 * Time of the previous back press, for the press-twice-within-2000-ms exit in onKeyDown.
	 */
	private Date lastBackPress = null;
	/**
	 * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
	 */
	private Observer cartObserver;

	/**
	 * Maps a tab index to a new fragment: 0 main, 1 category, 2 cart, 3 personal; any other index
	 * returns null, so callers pass only 0 to 3.
	 */
	TabFragmentBase createFragment(int index)
	{
		if (index == 0)
		{
			return new MainFragment();
		}
		else if (index == 1)
		{
			return new CategoryFragment();
		}
		else if (index == 2)
		{
			return new CartFragment();
		}
		else if (index == 3)
		{
			return new PersonalFragment();
		}
		
		return null;
	}
	
	/**
	 * Tags must match createFragment index for index, because fragments are found again only by
	 * tag; an index outside 0 to 3 gives an empty tag.
	 */
	static String tagForTab(int index)
	{
		if (index == 0)
		{
			return "MainFragment";
		}
		else if (index == 1)
		{
			return "CategoryFragment";
		}
		else if (index == 2)
		{
			return "CartFragment";
		}
		else if (index == 3)
		{
			return "PersonalFragment";
		}
		
		return "";
	}
	
	/**
	 * Returns null if no tab has been shown yet or the fragment for currentTab is not in the
	 * fragment manager.
	 */
	public TabFragmentBase currentFragment()
	{
		return (TabFragmentBase)getSupportFragmentManager().findFragmentByTag(tagForTab(currentTab));
	}
	
	/**
	 * Switches the content area to tabIndex in one transaction, reusing an existing fragment when
	 * the manager already holds one with that tag.
	 */
	void showTab(int tabIndex, boolean animate)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		
		TabFragmentBase current = null;
		// With currentTab still -1 there is no current fragment to hide.
		if (currentTab >= 0)
		{
			current = (TabFragmentBase)fragmentManager.findFragmentByTag(tagForTab(currentTab));
		}
		
		// Looking up by tag first avoids adding a second copy, for example of fragments the system
		// restored after the activity was recreated.
		TabFragmentBase next = (TabFragmentBase)fragmentManager.findFragmentByTag(tagForTab(tabIndex));
		if (next == null)
		{
			next = createFragment(tabIndex);
		}
		
		if (current != null)
		{
			// The outgoing fragment is told before it is hidden.
			current.onTabHidden();
			ft.hide(current);
		}
		
		// Only onCreate passes true; it hides every fragment except the target, which covers
		// restored fragments that currentTab does not point at.
		if (animate)
		{
			if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0)
			{
				for (Fragment fragment : fragmentManager.getFragments())
				{
					if (!fragment.getTag().equals(tagForTab(tabIndex)))
					{
						ft.hide(fragment);
					}
				}
			}    		
		}

		// A fragment is added to the container only once; later switches only hide and show it.
		if (!next.isAdded())
		{
			ft.add(R.id.fragment_content, next, tagForTab(tabIndex));
		}
		ft.show(next);
		// Lets the switch go through even after the instance state has been saved, at the risk
		// that this change is not kept on restore.
		ft.commitAllowingStateLoss();
		
		// Data is loaded when the fragment says it needs it, so revisiting a loaded tab does not
		// fetch again.
		if (next.needsLoad())
		{
			next.loadData();
		}
		
		// Updated last so that the next call hides this tab's fragment.
		currentTab = tabIndex;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Analytics.track(this);
		
		// init push engine
		PushManager.getInstance().initialize(this.getApplicationContext());
		PushManager.getInstance().getClientid(this);

		// set content view
		setContentView(R.layout.activity_root);
		rootLayout = (RelativeLayout) findViewById(R.id.layout1);
		
		// Only one root activity is meant to stay alive: the earlier one is finished and this one
		// takes its place.
		Activity activity = AppDelegate.getInstance().getRootActivity();
		if (activity != null)
		{
			activity.finish();
		}
    	AppDelegate.getInstance().setRootActivity(this);
    	
		// setup fragment
		if (savedInstanceState == null)
		{
			showTab(0, true);
		}
		else
		{
			currentTab = savedInstanceState.getInt("mTab");
			// A saved value of 0 or below, including -1 saved before any tab was shown, falls back
			// to the first tab.
			if (currentTab <= 0)
			{
				showTab(0, true);
			}
			else
			{
				showTab(currentTab, true);
			}
		}
		
		// setup tab bar
		tabItems = new ArrayList<TabHolder>();
		// Each tab icon is made non-clickable so taps land on the placeholder view around it,
		// whose tag is the holder and whose listener is this activity.
		TabHolder tabItem = new TabHolder();
		tabItem.icon = (ImageButton)findViewById(R.id.toggleButton1);
		tabItem.label = (TextView)findViewById(R.id.text1);
		tabItem.icon.setSelected(false);
		tabItem.icon.setClickable(false);
		View placeHolder = findViewById(R.id.btnPlace1);
		placeHolder.setTag(tabItem);
		placeHolder.setOnClickListener(this);
		tabItem.index = 0;
		tabItems.add(tabItem);
		
		tabItem = new TabHolder();
		tabItem.icon = (ImageButton)findViewById(R.id.toggleButton2);
		tabItem.label = (TextView)findViewById(R.id.text2);
		tabItem.icon.setSelected(false);
		tabItem.icon.setClickable(false);
		placeHolder = findViewById(R.id.btnPlace2);
		placeHolder.setTag(tabItem);
		placeHolder.setOnClickListener(this);
		tabItem.index = 1;
		tabItems.add(tabItem);
		
		tabItem = new TabHolder();
		tabItem.icon = (ImageButton)findViewById(R.id.toggleButton3);
		tabItem.label = (TextView)findViewById(R.id.text3);
		tabItem.icon.setSelected(false);
		tabItem.icon.setClickable(false);
		placeHolder = findViewById(R.id.btnPlace3);
		placeHolder.setTag(tabItem);
		placeHolder.setOnClickListener(this);
		
		// The cart badge sits on tab 2's icon and starts invisible.
		cartBadge = new BadgeView(this, tabItem.icon);
		cartBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		cartBadge.setBadgeMargin(0, 2);
		
		cartBadge.setTextSize(11);
		cartBadge.show();
		cartBadge.setVisibility(View.INVISIBLE);
		
		tabItem.index = 2;
		tabItems.add(tabItem);
		
		tabItem = new TabHolder();
		tabItem.icon = (ImageButton)findViewById(R.id.toggleButton4);
		tabItem.label = (TextView)findViewById(R.id.text4);
		tabItem.icon.setSelected(false);
		tabItem.icon.setClickable(false);
		placeHolder = findViewById(R.id.btnPlace4);
		placeHolder.setTag(tabItem);
		placeHolder.setOnClickListener(this);
		tabItem.index = 3;
		tabItems.add(tabItem);
		
		// highlight the tab that is currently shown
		for (Object obj : tabItems)
		{
			// Only the tab matching currentTab is highlighted here; the others keep their layout
			// defaults.
			TabHolder holder = (TabHolder)obj;
			if (holder.index == currentTab)
			{
				holder.icon.setSelected(true);
				holder.icon.setClickable(false);
				holder.label.setTextColor(getResources().getColor(R.color.main_color));
			}
		}
		
		// 没有登陆的时候，使用本地的购物车
		SessionManager sessionManager = SessionManager.getInstance();
		// A guest user works with the locally stored cart.
		if (!sessionManager.isLoggedIn())
		{
			LocalCartStore.getInstance().load();
		}
		
		// One listener serves three notification names; onDestroy removes it under the same three
		// names.
		cartObserver = new CartNotificationListener(RootActivity.this);
		NotificationCenter.getInstance().addObserver("kUpdateCartNotification", cartObserver);
		NotificationCenter.getInstance().addObserver("kUpdateCartCountComplete", cartObserver);
		NotificationCenter.getInstance().addObserver("kAddToCartNotification", cartObserver);
		
		Intent intent = getIntent();
		String message = "", url = "";
		// Missing extras come back as null and are rejected by the check below; both msg and url
		// must be non-empty for the web view to open.
		try {
			message = intent.getStringExtra("msg");
			url = intent.getStringExtra("url");
		} catch (Exception e) {
			message = "";
			url = "";
		}
		
		if (message != null && message.length() > 0
				&& url != null && url.length() > 0) {
			openWebview(url, message);
		}
		
		// 读取上次记住的主页状态
		String mainOrDorm = UserDefaults.getInstance().getString("main_or_dorm");
		// With nothing remembered the main page is assumed, so the dorm branch below needs an
		// explicit "dorm".
		if (mainOrDorm == null) 
		{
			// 默认为主页
			mainOrDorm = "main";
		}
		
		// 检查上次登陆时所记住的站点，如果有的话就打开站点，并跳转到上次停留的界面
		if (SessionManager.getInstance().site != null && SessionManager.getInstance().site.site_id > 0) 
		{
			// Going straight to the dorm screen needs a dorm with a positive id and a remembered
			// "dorm" state.
			if (SessionManager.getInstance().dorm != null && SessionManager.getInstance().dorm.dormentry_id > 0
					&& mainOrDorm.equals("dorm")) 
			{
				switchToDorm();
			} 
			else if (SessionManager.getInstance().site.status == Site.HXSSiteStatus.HXSSiteStatusOpen) 
			{
				// lastEntry "main" opens the site after 500 ms; "dorm" selects the dorm with
				// request code 2; any other value clears the site and asks for a location.
				if ("main".equals(SessionManager.getInstance().site.lastEntry)) 
				{
					// 如果上次所停留的是主页，则打开该商场后什么都不用做
					new Handler().postDelayed(new DelayedSiteOpener(this), 500);
				} 
				else if ("dorm".equals(SessionManager.getInstance().site.lastEntry)) 
				{
					// 如果上次停在了宿舍，则先打开该宿舍，获取到商场信息后，再跳转到宿舍主页面
					GlobalData.getInstance().selectDorm(this, 2);
				} 
				else 
				{
					SessionManager.getInstance().setSite(null);
					locate(true);
				}
			} 
			else 
			{
				// A remembered site that is not open sends the user to the location screen.
				locate(true);
				
			}
		} 
		else 
		{
			// No remembered site with a positive id, so location picking starts.
			locate(true);
		}
	}
	
	@Override
	 protected void onNewIntent(Intent intent) {
	   // Runs when this activity is brought back with a new intent; it applies the same msg and
	   // url check as onCreate.
	   super.onNewIntent(intent);
	   
	   String message = "", url = "";
	   try {
		   message = intent.getStringExtra("msg");
		   url = intent.getStringExtra("url");
	   } catch (Exception e) {
		   message = "";
		   url = "";
	   }
	   
	   if (message != null && message.length() > 0
			   && url != null && url.length() > 0) {
		   openWebview(url, message);
	   }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		NotificationCenter.getInstance().removeObserver("kUpdateCartNotification", cartObserver);
		NotificationCenter.getInstance().removeObserver("kUpdateCartCountComplete", cartObserver);
		NotificationCenter.getInstance().removeObserver("kAddToCartNotification", cartObserver);
		// Unregisters this activity as root before the delegate is released.
		AppDelegate.getInstance().removeRootActivity(this);
		AppDelegate.getInstance().release();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 99 from request 1 (location) or 2 (dorm selection) opens the dorm screen; result
		// 100 from request 8 (dorm screen) closes this activity too.
		if (resultCode == 99)
		{
			if (requestCode == 2)
			{
				switchToDorm();
			}
			else if (requestCode == 1)
			{
				switchToDorm();
			}
	    } else if (resultCode == 100) {
	    	if (requestCode == 8) {
	    		finish();
	    	}
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		
		// A second back press within 2000 ms exits: a press at 1000 ms after the first exits, one
		// at 2500 ms shows the warning again and restarts the window. Back is always consumed
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Date now = new Date();
			if (lastBackPress != null 
					&& (now.getTime() - lastBackPress.getTime()) < 2000) {
				AppDelegate.getInstance().exitApp();
				finish();
			} else {
				lastBackPress = now;
				Toast.makeText(this, R.string.app_exit_warning, Toast.LENGTH_SHORT).show();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
	
	//////////////////////////////////////////////////////////////////////
	// OnClickListener
	//////////////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v)
	{
		// The tag is the TabHolder set on the placeholder in onCreate.
		TabHolder newItem = (TabHolder)v.getTag();
		// An unselected tab becomes the only highlighted one, and the content switches only if its
		// index differs from currentTab.
		if (!newItem.icon.isSelected())
		{
			for (Object obj : tabItems)
			{
				TabHolder holder = (TabHolder)obj;
				if (newItem == holder)
				{
					holder.icon.setSelected(true);
					holder.label.setTextColor(getResources().getColor(R.color.main_color));
				}
				else
				{
					holder.icon.setSelected(false);
					holder.label.setTextColor(getResources().getColor(R.color.text_color));
				}
			}

			int tab = newItem.index;
			if (currentTab != tab) {
				showTab(tab, false);
			}
		}
		else
		{
			// Tapping the selected tab refreshes its fragment, but only when no other tab is also
			// marked selected.
			for (Object obj : tabItems)
			{
				TabHolder holder = (TabHolder)obj;

				if (newItem != holder && holder.icon.isSelected())
				{
					return;
				}
			}

			newItem.icon.setSelected(true);
			newItem.label.setTextColor(getResources().getColor(R.color.main_color));
			TabFragmentBase currentFragment = currentFragment();
			if (currentFragment != null && (currentFragment instanceof Refreshable))
			{
				Refreshable r = (Refreshable)currentFragment;
				r.refresh();
			}
		}
	}
	
	@Override
	public void reload()
	{
		// Assumes the session already holds a site; a closed site sends the user back to location
		// picking.
		if (SessionManager.getInstance().site.isOpen())
		{
			if (currentFragment() != null)
			{
				currentFragment().reload();
			}
		}
		else
		{
			locate(true);
		}
	}
	
	@Override
	public void reloadWith(Object data)
	{
		// The data argument is not used; the cart and personal tabs are reloaded only if their
		// fragments have been created.
		CartFragment cartFragment = (CartFragment)getSupportFragmentManager().findFragmentByTag(tagForTab(2));
		if (cartFragment != null)
		{
			cartFragment.reload();
		}
		
		PersonalFragment personalFragment = (PersonalFragment)getSupportFragmentManager().findFragmentByTag(tagForTab(3));
		if (personalFragment != null)
		{
			personalFragment.reload();
		}
	}
	
	public void locate(boolean animate) 
	{
		// Request code 1; a result of 99 from it leads to switchToDorm in onActivityResult.
		GpsLocationActivity.startForResult(this, 1, animate);
	}
	
	public void switchToDorm() 
	{
		if (SessionManager.getInstance().dorm != null) 
		{
			// 标识为宿舍页面
			UserDefaults.getInstance().putString("main_or_dorm", "dorm");
			UserDefaults.getInstance().commit();
			
			Intent intent = new Intent();
			intent.setClass(this, DormRootActivity.class);
			// Request code 8, so a result of 100 from the dorm screen finishes this activity too.
			startActivityForResult(intent, 8);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	
	@Override
	public boolean checkLogin()
	{
		SessionManager sessionManager = SessionManager.getInstance();
		if (sessionManager.isLoggedIn())
		{
			return true;
		}
		else
		{
			// Not logged in: opens the login screen and returns false, so callers should stop the
			// action they were guarding.
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Read back under the same key in onCreate to restore the selected tab.
		outState.putInt("mTab", currentTab);
		super.onSaveInstanceState(outState);
	}
}

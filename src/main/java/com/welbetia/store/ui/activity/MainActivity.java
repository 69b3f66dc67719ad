/*
 * Hosts the main tabbed screen. Four radio buttons drive onCheckedChanged, which sets currentTab
 * and calls switchFragment; that method finds or creates a fragment tagged with the tab name,
 * hides the others and shows it. storeMode (dorm or box) configures the foodie page, and
 * checkFoodieAccess first sends the user to pick a dorm or box when none is set. Results from the
 * login, selection and wallet screens return through onActivityResult by request code. onNewIntent
 * jumps to a tab named by EXTRA_GOTO. The activity registers itself as AppDelegate's root activity
 * and stores screen metrics, and a double back press clears that registration on exit.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.ui.view.DormItemDetailsView;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.ui.SettingsActivity;
import com.welbetia.store.ui.dorm.DormMainFragment;
import com.welbetia.store.ui.fragment.CreditPurchaseWallteFragment;
import com.welbetia.store.ui.tabs.MainFragment;
import com.welbetia.store.ui.tabs.TabFragmentBase;
import com.welbetia.store.utility.JsonHelper;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfo;
import unnamed.ApiClient;
import unnamed.BaseFragment;
import unnamed.CartClearCallback;
import unnamed.BaseResult;
import unnamed.ContextHolder;
import unnamed.CreditAccountCallback;
import unnamed.DelayedStartTask;
import unnamed.Analytics;
import unnamed.FoodieFragment;
import unnamed.GlobalData;
import unnamed.LoadingDialog;
import unnamed.MyStoreFragment;
import unnamed.Navigation;
import unnamed.OverlayFragment;
import unnamed.PayManager;
import unnamed.ToastUtil;
import unnamed.UpdateCallback;
import unnamed.UpdateChecker;
import unnamed.SessionManager;
import unnamed.SpendAccount;
import unnamed.SpendAccountInfo;
import unnamed.WalletManager;
import unnamed.WarningBoxClickListener;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements BaseFragment.TabSwitcher, CompoundButton.OnCheckedChangeListener {

	public FrameLayout dormNoticeView;
	/**
	 * This container holds the DormItemDetailsView's view, added in onCreate and released in
	 * onDestroy.
	 */
	public FrameLayout dormDetailsContainer;
	
	/**
	 * Exposed through the static getWarningBox.
	 */
	private LinearLayout warningBox;
	
	private RadioButton indexTab;
	private RadioButton foodieTab;
	private RadioButton purseTab;
	private RadioButton myStoreTab;
	
	private FragmentManager fragmentManager;
	private GlobalData globalData;
	
	/**
	 * Set in onAttachFragment by interface type, and null until a matching fragment attaches.
	 */
	private IndexPageRefresher indexFragment; 
	/**
	 * A fragment implementing both refresher interfaces is stored only in indexFragment, because
	 * onAttachFragment checks IndexPageRefresher first.
	 */
	private MainPageRefresher foodieFragment;
	
	/**
	 * Null until the first tab is checked; onCreate checks indexTab, which sets this to index.
	 */
	private Navigation.Tab currentTab = null;
	/**
	 * This class only assigns dorm or box here. The value decides whether the foodie page runs in
	 * dorm mode.
	 */
	public Navigation.Tab storeMode = Navigation.Tab.dorm; 
	private Fragment currentFragment = null;
	
	/**
	 * Each listener sees every touch before normal dispatch, and its return value is ignored.
	 */
	public ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>(10);
	
	/**
	 * These constants are the values onNewIntent reads from EXTRA_GOTO; -1 or any other value
	 * leaves the tab unchanged.
	 */
	public static String EXTRA_GOTO = "goto";
	public static int TAB_DORM = 0;
	public static int TAB_PURSE = 1;
	public static int TAB_INDEX = 2;
	public static int TAB_BOX = 3;
	
	public boolean enabled = true;
	
	/**
	 * Read and cleared only in the cancelled-result path for request code 17.
	 */
	public boolean pendingStoreSwitch = false;
	
	public interface MainPageRefresher {
		void refresh();
	}
	
	public interface IndexPageRefresher {
		void refresh();
	}
	
	/**
	 * dispatchTouchEvent ignores the boolean result.
	 */
	public interface TouchListener {
		boolean handleTouch(MotionEvent ev);
	}

	public static LinearLayout getWarningBox(MainActivity activity) {
		return activity.warningBox;
	}

	@Override
	public final void onDataLoaded() {
		WalletManager walletManager = WalletManager.getInstance();
		walletManager.refresh();
	}
	
	@Override
	public final void onEventReceived(Object event) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Any earlier root activity is finished, so only this instance stays registered in
		// AppDelegate.
		Activity appContext = AppDelegate.getInstance().rootActivity;
		if (appContext != null) {
			appContext.finish();
		}
		
		AppDelegate delegate = AppDelegate.getInstance();
		delegate.rootActivity = this;
		delegate.mainHandler = new Handler();
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float density = delegate.getResources().getDisplayMetrics().density;
		delegate.screenHeight = metrics.heightPixels;
		delegate.screenWidth = metrics.widthPixels;
		// The dp size is the pixel size divided by density. For example, 1080 px at density 3.0
		// gives 360 dp.
		delegate.screenHeightDp = delegate.screenHeight / density;
		delegate.screenWidthDp = delegate.screenWidth / density;
		
		ContextHolder.init(this);
		
		Analytics.getInstance();
		Analytics.onEvent(this, Analytics.Event.main59);
		
        PushManager.getInstance().initialize(this.getApplicationContext());
		PushManager.getInstance().initialize(this.getApplicationContext());
		
        if (SettingsActivity.isAutoUpdateEnabled()) {
			UpdateChecker updateChecker = new UpdateChecker(this);
			UpdateCallback updateCallback = new UpdateCallback(updateChecker);
			updateChecker.getTask().execute(updateCallback);
		}
		
		globalData = GlobalData.getInstance();

		setContentView(R.layout.activity_main);

		fragmentManager = getSupportFragmentManager();

		dormNoticeView = (FrameLayout) findViewById(R.id.dorm_main_itemNoticView);
		
		dormDetailsContainer = (FrameLayout) findViewById(R.id.dorm_main_itemDetailsView);
		DormItemDetailsView dormItemDetailsView = DormItemDetailsView
				.getInstances(MainActivity.this, dormDetailsContainer);
		dormDetailsContainer.addView(dormItemDetailsView.mView);

		foodieTab = (RadioButton) findViewById(R.id.rbtn_foodie);
		indexTab = (RadioButton) findViewById(R.id.rbtn_index);
		myStoreTab = (RadioButton) findViewById(R.id.rbtn_my_59);
		purseTab = (RadioButton) findViewById(R.id.rbtn_purse);
		
		purseTab.setOnCheckedChangeListener(this);
		foodieTab.setOnCheckedChangeListener(this);
		indexTab.setOnCheckedChangeListener(this);
		myStoreTab.setOnCheckedChangeListener(this);
		
		warningBox = (LinearLayout) findViewById(R.id.llayout_more_box_warning);
		warningBox.setOnClickListener(new WarningBoxClickListener(this));
		
		// The listeners are attached above, so this call runs onCheckedChanged and shows the index
		// page; moving it earlier would leave currentTab null.
		indexTab.setChecked(true);
		if (!SessionManager.getInstance().isLoggedIn()) {
			PayManager.getInstance();
		}
		
		handleIntentExtras(getIntent());
		
		Handler loginOK = new Handler();
		// DelayedStartTask runs one second after creation.
		loginOK.postDelayed(new DelayedStartTask(this), 1000);

		ApiClient.post("box/cart/clear", BaseResult.class, ApiClient.baseParams(), new CartClearCallback(this));
	}
	
	private void handleIntentExtras(Intent intent) {
		// A push message is shown only when both the "msg" and "url" extras are non-empty.
		String appSession = "";
		String redirectUrl = "";
		try {
			appSession = intent.getStringExtra("msg");
			redirectUrl = intent.getStringExtra("url");
		} catch (Exception e1) {
		}
		if (appSession != null && appSession.length() > 0
				&& redirectUrl != null && redirectUrl.length() > 0) {
			showPushMessage(redirectUrl, appSession);
		}
	}
	
	/**
	 * Only the foodie tab is gated. It returns false after starting dorm selection in dorm mode
	 * when the current dorm is missing or its id is not positive, or box selection in box mode
	 * when the box is missing or its id is not positive.
	 */
	public final boolean checkFoodieAccess() {
		if (currentTab == Navigation.Tab.foodie) {
			if (storeMode == Navigation.Tab.dorm) {
				if (GlobalData.getInstance().getDormInfo().getCurrentDorm() == null
						|| GlobalData.getInstance().getDormInfo().getCurrentDorm().id <= 0) {
					globalData.selectDorm(this, 2);
					return false;
				}
			} else if (storeMode == Navigation.Tab.box) {
				if (GlobalData.getInstance().getBoxInfo().box == null
						|| GlobalData.getInstance().getBoxInfo().box.id <= 0) {
					globalData.selectBox(this);
					return false;
				}
			}
		}
		
		return true;
	} 
	
	private void switchFragment() {
		// The tab's name is the fragment tag, so each tab keeps one fragment instance that is
		// reused on later switches.
		String tag = currentTab.toString();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setTransition(0);
		// The cast assumes every fragment found by tag is a BaseFragment.
		currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
		if (currentFragment == null) {
			switch (currentTab) {
			case index:
				currentFragment = new MainFragment();
				break;
			case foodie:
				currentFragment = new FoodieFragment();
				Bundle bundle = new Bundle();
				// A new foodie page learns its mode from arguments; an existing one is updated
				// through storeView.setDormMode in the else branch.
				bundle.putBoolean(FoodieFragment.dormModeKey,
						storeMode == Navigation.Tab.dorm);
				currentFragment.setArguments(bundle);
				break;
			case dorm:
				currentFragment = new DormMainFragment();
				break;
			case purse:
				currentFragment = new CreditPurchaseWallteFragment();
				break;
			case myStore:
				currentFragment = new MyStoreFragment();
				break;
			default:
				break;
			}
		} else {
			if (currentFragment instanceof FoodieFragment) {
				FoodieFragment foodieFragment = (FoodieFragment) currentFragment;
				foodieFragment.storeView.setDormMode(storeMode == Navigation.Tab.dorm);
			}
		}

		List<Fragment> fragments = fragmentManager.getFragments();
		if (fragments != null && fragments.size() > 0) {
			for (Fragment temp : fragments) {
				if (temp != null && temp.getTag() != null
						&& !temp.getTag().equals(tag)) {
					// On the foodie tab, DormMainFragment and OverlayFragment stay visible along
					// with it; every other tab hides all fragments except its own.
					if (currentTab == Navigation.Tab.foodie) {
						if (temp instanceof DormMainFragment
								|| temp instanceof OverlayFragment) {
							fragmentTransaction.show(temp);
						} else {
							fragmentTransaction.hide(temp);
						}
					} else {
						fragmentTransaction.hide(temp);
					}
				}
			}
		}
		
		// A fragment is added only the first time; later switches only show it.
		if (!currentFragment.isAdded()) {
			fragmentTransaction.add(R.id.fragment_content, currentFragment,
					tag);
		}

		fragmentTransaction.show(currentFragment);
		// commitAllowingStateLoss lets switches from onActivityResult or other post-save callbacks
		// go through without throwing, at the risk of losing the transaction on restore.
		fragmentTransaction.commitAllowingStateLoss();
		
		// As in RootActivity: a tab page loads when it is shown and reports needsLoad.
		if (currentFragment instanceof TabFragmentBase && ((TabFragmentBase) currentFragment).needsLoad()) {
			((TabFragmentBase) currentFragment).loadData();
		}
	}

	@Override
	public final void onStoreChanged(Navigation.Tab storeMode) {
		if (storeMode == Navigation.Tab.box) {
			this.storeMode = Navigation.Tab.box;
			foodieTab.setChecked(true);
		} else if (storeMode == Navigation.Tab.dorm) {
			this.storeMode = Navigation.Tab.dorm;
			foodieTab.setChecked(true);
		} else if (storeMode == Navigation.Tab.index) {
			indexTab.setChecked(true);
		}  else if (storeMode == Navigation.Tab.purse) {
			purseTab.setChecked(true);
		} else if (storeMode == Navigation.Tab.myStore) {
			myStoreTab.setChecked(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previously selected button also calls this method; those calls are
		// ignored.
		if (isChecked) {
			Analytics.getInstance();
			Analytics.onEvent(this, Analytics.Event.navigation, 
					"navigation", buttonView.getText().toString());
			switch (buttonView.getId()) {
			case R.id.rbtn_index:
				currentTab = Navigation.Tab.index;
				break;
			case R.id.rbtn_foodie:
				currentTab = Navigation.Tab.foodie;
				break;
			case R.id.rbtn_purse:
				// Without login, currentTab keeps its old value, so the switchFragment call below
				// re-shows the previous page while LoginActivity (code 18) runs.
				if (SessionManager.getInstance().isLoggedIn()) {
					currentTab = Navigation.Tab.purse;
					
					// 清空原有数据同时请求最新数据
					AccountInfo accountManager = SessionManager.getInstance().account;
					if (accountManager != null) {
						accountManager.clear();
						accountManager.refresh();
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 18);
					
					break;
				}
				break;
			case R.id.rbtn_my_59:
				currentTab = Navigation.Tab.myStore;
				break;
			default:
				break;
			}
			// When access is denied, the selection screen is already open and the page does not
			// change.
			if (currentTab == Navigation.Tab.foodie) {
				if (checkFoodieAccess()) {
					switchFragment();					
				}
			} else {
				switchFragment();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (final TouchListener listener : touchListeners) {
			listener.handleTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes 17–20 each map to a screen started elsewhere; other codes are ignored.
		switch (requestCode) {
		case 17: {
			// On success the index page is refreshed. On the foodie tab, the existing foodie page
			// is refreshed, or the page is rebuilt if the foodie fragment is not current.
			if (resultCode == Activity.RESULT_OK) {
				indexFragment.refresh();
				if (currentTab == Navigation.Tab.foodie) {
					if (currentFragment instanceof FoodieFragment) {
						if (foodieFragment != null) {
							foodieFragment.refresh();
						}
					} else {
						switchFragment();
					}
				} 
			} else {
				if (currentTab == Navigation.Tab.foodie) {
					// A pending switch picks box mode when a valid box exists (id greater than 0),
					// otherwise dorm, then rebuilds the page.
					if (pendingStoreSwitch) {
						if (GlobalData.getInstance().getBoxInfo().box != null
								&& GlobalData.getInstance().getBoxInfo().box.id > 0) {
							storeMode = Navigation.Tab.box;
						} else {
							storeMode = Navigation.Tab.dorm;
						}
						pendingStoreSwitch = false;
						switchFragment();
					} else {
						// Box mode with no valid box falls back to dorm mode and the index tab.
						if (storeMode == Navigation.Tab.box) {
							if (GlobalData.getInstance().getBoxInfo().box != null
									&& GlobalData.getInstance().getBoxInfo().box.id > 0) {
								
							} else {
								indexTab.setChecked(true);
								storeMode = Navigation.Tab.dorm;
							}
						} else if (storeMode == Navigation.Tab.dorm) {
							// Dorm mode with no valid dorm switches to box mode if a valid box
							// exists, and returns to the index tab either way.
							if (GlobalData.getInstance().getDormInfo().getCurrentDorm() == null
									|| GlobalData.getInstance().getDormInfo().getCurrentDorm().id <= 0) {
								if (GlobalData.getInstance().getBoxInfo().box != null
										&& GlobalData.getInstance().getBoxInfo().box.id > 0) {
									storeMode = Navigation.Tab.box;
								}
								indexTab.setChecked(true);
							}
						}
					}
				} else {
					if (currentTab == Navigation.Tab.index) {
						indexFragment.refresh();
					}
				}
			}
		}
			break;
		// Login result for the purse tab: success opens the purse page, and anything else returns
		// to index.
		case 18: {
			if (resultCode == Activity.RESULT_OK) {
				currentTab = Navigation.Tab.purse;
				switchFragment();
				
				
			} else {
				indexTab.setChecked(true);
			}
		}
			break;
		case 20:{
			if (resultCode == Activity.RESULT_OK) {
				// After code 20 succeeds, an opened spend account goes straight to WalletActivity
				// with isSpend true; otherwise the credit account info is fetched first.
				if(isSpendOpen()){
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isSpend", true);
					startActivity(new Intent(MainActivity.this, WalletActivity.class).putExtras(mBundle));
				}else{
					fetchCreditAccount();
				}
			} 
		}
			break;
		case 19:
			// Code 19 opens WalletActivity with isSpend false.
			if (resultCode == Activity.RESULT_OK) {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isSpend", false);
				startActivity(new Intent(MainActivity.this, WalletActivity.class).putExtras(mBundle));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads a JSON object from the "spend_open_status" preference, keyed by the user id as a
	 * string. For example, with uid 42 it reads statuses.get("42"), parses it as an int and maps
	 * it through OpenStatus.fromCode. It returns true only for opened. A missing preference or
	 * key, invalid JSON or a non-numeric value all give false.
	 */
	private static boolean isSpendOpen(){
		String key = "spend_open_status";
		String spendOpenStatus = AppDelegate.getPreferences().getString(key, null);
		if (spendOpenStatus != null) {
			try {
				Map<String, Object> statuses = JsonHelper.toMap(new JSONObject(spendOpenStatus));
				Object status = statuses.get(SessionManager.getInstance().uid + "");
				if (status != null) {
					int s = Integer.parseInt(status.toString());
					SpendAccount.OpenStatus openStatus = SpendAccount.OpenStatus.fromCode(Integer.valueOf(s));
					if (SpendAccount.OpenStatus.opened == openStatus) {
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public final void fetchCreditAccount(){
		LoadingDialog.show(this, "获取白花花账户信息中...", true);
		// A fresh requestTag is set before sending. CreditAccountCallback receives the result
		// while the loading dialog is shown.
		requestTag = ApiClient.newRequestTag();
		ApiClient.request("credit_pay/account_info", SpendAccountInfo.class, ApiClient.baseParams(), new CreditAccountCallback(this));
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		if (fragment instanceof IndexPageRefresher) {
			indexFragment = (IndexPageRefresher) fragment;
		} else if (fragment instanceof MainPageRefresher) {
			foodieFragment = (MainPageRefresher) fragment;
		}
		super.onAttachFragment(fragment);
	}
	
	private Date lastBackPressTime = null;

	@Override
	public void onBackPressed() {
		Date now = new Date();
		// Two back presses less than 2000 ms apart exit. For example, a press at 0 ms shows the
		// toast, a press at 1500 ms exits, and a press at 2500 ms instead shows the toast again
		// and restarts the timer.
		if (lastBackPressTime == null
				|| now.getTime() - lastBackPressTime.getTime() >= 2000) {
			lastBackPressTime = now;
			ToastUtil.show(this, R.string.app_exit_warning);
		} else {
			AppDelegate delegate = AppDelegate.getInstance();
			// The root activity and main handler are cleared before the activity finishes.
			SessionManager.onExit();
			delegate.rootActivity = null;
			delegate.mainHandler = null;
			Log.i("59store", "onRootActivityDidEnterBackground");
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// -1 means no tab was requested; it also applies when the intent is null.
		int which = -1;
		if (intent != null) {
			which = intent.getIntExtra(EXTRA_GOTO, -1);
		}
		
		// storeMode is set before checking foodieTab. If the tab is already checked, no switch
		// happens, so the explicit refresh below is what updates the page.
		if (which == TAB_DORM) {
			storeMode = Navigation.Tab.dorm;
			foodieTab.setChecked(true);
			if (foodieFragment != null) {
				foodieFragment.refresh();
			}
			
			
		} else if (which == TAB_PURSE) {
			purseTab.setChecked(true);
			
			// The purse tab is checked first; when the user is not logged in, onCheckedChanged
			// starts LoginActivity and the account is not touched here.
			if (SessionManager.getInstance().isLoggedIn()) {
				// 清空原有数据同时请求最新数据
				AccountInfo accountManager = SessionManager.getInstance().account;
				if (accountManager != null) {
					accountManager.clear();
					accountManager.refresh();
				}
			}
		} else if (which == TAB_INDEX) {
			indexTab.setChecked(true);
		} else if (which == TAB_BOX) {
			storeMode = Navigation.Tab.box;
			foodieTab.setChecked(true);
			if (foodieFragment != null) {
				foodieFragment.refresh();
			}
			
		}
		
		// Push extras are handled for intents delivered to the running activity, just as they are
		// in onCreate.
		handleIntentExtras(intent);
		
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// getInstances is called again with the same container, to reach the view that was added
		// in onCreate and destroy it.
		DormItemDetailsView dormItemDetailsView = DormItemDetailsView
				.getInstances(MainActivity.this, dormDetailsContainer);
		dormItemDetailsView.destory();
	}
}

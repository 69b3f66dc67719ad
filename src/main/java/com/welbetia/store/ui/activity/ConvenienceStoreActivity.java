/*
 * Home screen listing the stores of the current site in a pull-to-refresh list. onCreate registers
 * a site-change observer with NotificationCenter, which onDestroy removes. It also sets up a
 * SiteStoreLoader that reports back through onRefreshResult, shows the site name as the title, and
 * starts loading. loadStores needs a session token and a valid site; otherwise it asks for a token
 * or opens CitySelectActivity. Scheme actions are turned into screen launches, with extras built
 * by buildBundle.
 */
package com.welbetia.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.ui.view.custom.CustomTitleView;

import java.util.Observer;

import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.StringHelper;
import unnamed.LogUtil;
import unnamed.SchemeAction;
import unnamed.SessionManager;
import unnamed.SiteChangedObserver;
import unnamed.SiteManager;
import unnamed.SiteStoreLoader;
import unnamed.StoreListAdapter;
import unnamed.StoreRefreshListener;
import unnamed.TitleBarHelper;
import unnamed.ToastUtil;

/**
 * 店铺列表客户端首页
 *
 */
public class ConvenienceStoreActivity extends BaseActivity implements SchemeAction.Handler, SiteStoreLoader.Listener {

	/**
	 * 店铺列表
	 */
	private PullToRefreshListView storeList;
	/**
	 * 所在站点选择器
	 */
	private TitleBarHelper siteSelector;
	/**
	 * 店铺数据源
	 */
	private StoreListAdapter storeAdapter;
	/**
	 * The loader reports to this activity, and the same instance is also passed to the store
	 * adapter.
	 */
	private SiteStoreLoader locationListener;

	/**
	 * 站点转换时的消息监听器
	 */
	private Observer siteObserver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_main);

		siteObserver = new SiteChangedObserver(this);
		// Registered under "kSiteChanged"; onDestroy must remove this same observer object.
		NotificationCenter.getInstance().addObserver("kSiteChanged", siteObserver);

		locationListener = new SiteStoreLoader();
		locationListener.listener = this;

		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.customTitleView);
		titleView.setVisibility(View.VISIBLE);
		// The custom title view replaces the default title bar.
		findViewById(R.id.main_title_bar).setVisibility(View.GONE);

		siteSelector = new TitleBarHelper(this, titleView.getmCenterFrameLayout(), (byte) 0);
		titleView.addCenterView(siteSelector.rootView);
		// 显示默认地址名
		siteSelector.setTitle((SiteManager.getInstance().getSiteData().getCurrentSite().name != null) ? SiteManager.getInstance().getSiteData().getCurrentSite()
					.name : StringHelper.ls(R.string.select_site));

		storeList = (PullToRefreshListView) findViewById(R.id.main_list_view);
		// Restores the last refresh label from preferences; the empty default means no label is
		// set.
		String lastUpdate = AppDelegate.getPreferences().getString("main_lastupdate_date", "");
		if (lastUpdate.length() > 0) {
			storeList.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdate);
		}

		storeList.setOnRefreshListener(new StoreRefreshListener(this));

		ListView listView = storeList.getRefreshableView();

		registerForContextMenu(listView);
		storeAdapter = new StoreListAdapter(this, locationListener, this);
		listView.setAdapter(storeAdapter);
		// Shows the refresh spinner before loading; onRefreshResult stops it.
		storeList.setRefreshing();

		loadStores();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationCenter.getInstance().removeObserver("kSiteChanged", siteObserver);

		// Detaches the adapter from the list when the screen is destroyed.
		storeList.setAdapter(null);
	}

	@Override
	public final void onRefreshResult(boolean success, String message) {
		// The spinner stops on both success and failure.
		storeList.onRefreshComplete();
		if (!success) {
			// A failure shows its message, or an empty toast when the message is null.
			ToastUtil.show(this, message != null ? message : "");
		} else {
			// On success the current time is formatted as abbreviated date and time. It is shown
			// as the label and stored under the key read in onCreate.
			String newDate = DateUtils.formatDateTime(getApplicationContext(),
					System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			storeList.getLoadingLayoutProxy().setLastUpdatedLabel(newDate);

			AppDelegate.getPreferences().edit()
					.putString("main_lastupdate_date", newDate)
					.commit();
			// The adapter is notified only on success, so a failed refresh keeps the old rows.
			storeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载数据
	 */
	private void loadStores() {
		// With no token a token is requested instead, and loading is not retried here.
		if (SessionManager.getInstance().token != null) {
			if (SiteManager.getInstance().getSiteData().getCurrentSite().isValid()) {
				locationListener.load();
			} else {
				CitySelectActivity.start(this, 1);
			}
		} else {
			SessionManager.getInstance().requestToken();
		}
	}

	@Override
	public final void handleScheme(SchemeAction schemeEntity) {
		SchemeAction.EventType eventEnum;
		// The raw type is mapped to an event type; the default branch does nothing.
		eventEnum = SchemeAction.EventType.fromValue(schemeEntity.type);
		switch (eventEnum) {
		case EVENT_SCHEME_ITEM:
			startScreen(this, GoodItemDetailActivity.class, buildBundle(schemeEntity));
			break;
		case EVENT_SCHEME_CATEGORY:
			startScreen(this, CategoryItemActivity.class, buildBundle(schemeEntity));
			break;
		case EVENT_SCHEME_SEARCH:
			// Search passes only the title, as "searchWords", instead of the full bundle.
			Bundle param = new Bundle();
			if (schemeEntity.title != null) {
				param.putString("searchWords", schemeEntity.title);
			}
			startScreen(this, SearchActivity.class, param);
			break;
		case EVENT_SCHEME_SUBJECT:
			startScreen(this, SubjectItemsActivity.class, buildBundle(schemeEntity));
			break;
		case EVENT_SCHEME_UNKNOWN:
			String url = schemeEntity.url;
			// An unknown type opens the web view only when a non-empty url is present.
			if (!StringHelper.isEmpty(url)) {
				startScreen(this, WebviewActivity.class, buildBundle(schemeEntity));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 启动Activity
	 * @param from
	 * @param toCls
	 * @param bundle
	 */
	private static void startScreen(Activity from, Class toCls, Bundle bundle) {
		Intent intent = new Intent(from, toCls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		from.startActivity(intent);
	}

	/**
	 * 创建参数
	 * @param schemeEntity
	 * @return
	 */
	private static Bundle buildBundle(SchemeAction schemeEntity) {
		// Each extra is added only when its source is non-null. A params serialization failure is
		// logged and skipped, and url and title are still added.
		Bundle bundle = new Bundle();
		if (schemeEntity.params != null) {
			try {
				bundle.putString("params", JsonHelper.toJSON(schemeEntity.params).toString());
			} catch (Exception e) {
				LogUtil.error("action parse params error", String.valueOf(e));
			}
		}
		// 参数里是否存在url
		if (schemeEntity.url != null) {
			bundle.putString("url", schemeEntity.url);
		}
		// 参数里是否存在title
		if (schemeEntity.title != null) {
			bundle.putString("title", schemeEntity.title);
		}
		return bundle;
	}

	/**
	 * 刷新数据
	 */
	public static void reloadStores(ConvenienceStoreActivity me) {
		me.loadStores();
	}


	@Override
	public final void onReload() {}

	@Override
	public final void onDataReceived(Object data) {}

	/**
	 * 刷新学校信息
	 *
	 */
	public static void refreshSite(ConvenienceStoreActivity me) {
		// 显示默认地址名
		if (SiteManager.getInstance().getSiteData().getCurrentSite().name != null) {
			me.siteSelector.setTitle(SiteManager.getInstance().getSiteData().getCurrentSite().name);
		} else {
			me.siteSelector.setTitle(StringHelper.ls(R.string.select_site));
		}
		me.storeList.setRefreshing();
		reloadStores(me);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK for request 17 also closes this screen.
		if (requestCode == 17) {
			if (resultCode != Activity.RESULT_OK) {
				finish();
			}
		}
	}
}

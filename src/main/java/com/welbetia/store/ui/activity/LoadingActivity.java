/*
 * Runs the startup splash screen: it starts analytics, loads stored data, re-initializes AppConfig
 * when needed, and shows either a cached launch ad or the default animated layout. With a session
 * token it also requests fresh ad info, default site info, the wallet and the config; without one
 * it asks SessionManager to fetch a token. Every path reaches showLaunchAd, which posts a
 * SplashFinishTask 1500 ms later, once per activity. The static helpers let other classes reach
 * the private ad state and open the guide (request code 9) or MainActivity. The download receiver
 * is registered only between onResume and onPause.
 */
package com.welbetia.store.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.download.ActionData;
import com.welbetia.store.download.DownloadService;
import com.welbetia.store.utility.AppConfig;
import com.welbetia.store.utility.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

import unnamed.Analytics;
import unnamed.CacheLoader;
import unnamed.DownloadFinishedReceiver;
import unnamed.GlobalData;
import unnamed.HashUtil;
import unnamed.LaunchAd;
import unnamed.LaunchAdInfoCallback;
import unnamed.LaunchAdInfoRequest;
import unnamed.SiteInfoListener;
import unnamed.SiteInfoRequest;
import unnamed.SplashFinishTask;
import unnamed.StoreManager;
import unnamed.SessionManager;
import unnamed.WalletManager;

/**
 * 应用启动页面
 */
public class LoadingActivity extends BaseActivity {

	private ImageView splashAdImage;
	private RelativeLayout splashDefaultLayout;
	/**
	 * Keep the name as it stands; its drawable is cast to AnimationDrawable in onCreate, so the
	 * layout must give this image an animation-list drawable.
	 */
	private ImageView guaishouImage;
	private AnimationDrawable guaishouAnimation;
	
	/**
	 * Parsed from the "launch_ad_info" preference by loadLaunchAd. It stays null when nothing is
	 * stored or parsing throws, and saveLaunchAd compares new info against it.
	 */
	private LaunchAd launchAd = null;
	/**
	 * Lets the launch ad info request go out at most once per activity instance, even though both
	 * onCreate and onDataLoaded call requestLaunchAdInfo.
	 */
	public boolean adInfoRequested = false;

	//launch ad 相关
    private BroadcastReceiver downloadReceiver = new DownloadFinishedReceiver(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        Analytics.setChannel(getChannelName(this));
        
        Analytics.reset();
        Analytics.start();
        AppDelegate.getInstance();
		
		StoreManager storeManager = StoreManager.getInstance();
		storeManager.load();

		CacheLoader.getInstance().load();
		
		AppConfig appConfig = AppConfig.getInstance();
		String currentVersion = AppDelegate.getVersionName();
		// Both values are read before the new version is written below, so the comparison still
		// sees the previous launch. For example, a stored "" or a different version triggers
		// initialize, and so does a false initialized flag.
		String lastVersion = AppDelegate.getPreferences().getString(AppConfig.versionKey, "");
		boolean upgraded = AppDelegate.getPreferences().getBoolean(AppConfig.initializedKey, false);
		AppDelegate.getPreferences().edit()
				.putString(AppConfig.versionKey, currentVersion).commit();
		if (lastVersion.length() == 0 || !lastVersion.equals(currentVersion) || !upgraded) {
			appConfig.initialize();
		}
		Analytics.getInstance();
		Analytics.onEvent(getApplicationContext(), Analytics.Event.launch);
		
		//launch ad
		splashAdImage = (ImageView) findViewById(R.id.image_splash_ad);
		// The ad image stays hidden until showLaunchAd has a decoded bitmap; until then the
		// default layout shows.
		splashAdImage.setVisibility(View.GONE);
		splashDefaultLayout = (RelativeLayout) findViewById(R.id.rlayout_default_splash);
		guaishouImage = (ImageView)findViewById(R.id.image_guaishou);
		guaishouAnimation = (AnimationDrawable)guaishouImage.getDrawable();
		guaishouAnimation.start();
		// The cached ad is shown synchronously, before any network request. This call also starts
		// the finish timer, because loadLaunchAd always ends in showLaunchAd.
		loadLaunchAd();//显示缓存广告
		
		if (SessionManager.getInstance().token != null) {
			requestLaunchAdInfo();//请求新的广告信息
			GlobalData data = GlobalData.getInstance();
			if (SessionManager.getInstance().token != null) {// 必须登录的
				if (data.getDormInfo().getDefaultSite() != null
						&& data.getDormInfo().getDefaultSite().siteId > 0) {// 获取默认寝室信息
					SiteInfoRequest request = new SiteInfoRequest();
	        		String token = SessionManager.getInstance().token;
	        		int address = data.getDormInfo().getDefaultSite().siteId;
					request.listener = new SiteInfoListener(data);
					if (token == null) {  //缺少token
						request.listener.onResult(Const.ErrorCode.kParamError, null);
					} else {
						Map<String, String> parameters = new HashMap<String, String>();
						parameters.put("token", token);
						parameters.put("site_id", String.valueOf(address));
						request.send(Const.baseUrl + "site/info", parameters);
					}
				}
				WalletManager.getInstance().refresh();// 获取默认钱包信息
				new AppConfig().refresh();
			}
		} else {
			// Without a token, none of the ad, site, wallet or config requests are made here;
			// onDataLoaded performs the ad, wallet and config requests.
			SessionManager.getInstance().fetchToken();
		}
		
		// The session, user and temp caches inherited from BaseActivity are emptied on every
		// launch.
		sessionCache.deleteAll();
		userCache.deleteAll();
		tempCache.deleteAll();
	}

	// 渠道名取自 APK 中以 META-INF/store 开头的条目
	public static  String getChannelName(Context context) {
		String result = "";
		ZipFile zipfile = null;
		try {
			String path = context.getApplicationInfo().sourceDir;
			zipfile = new ZipFile(path);
			Enumeration<?> entries = zipfile.entries();
			String channelDir = "";
			while (entries.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) entries.nextElement();
				String name = ze.getName();
				// Only the first matching entry in the zip's enumeration order is used.
				if (name.startsWith("META-INF/store")) {
					channelDir = name;
					break;
				}
			}
			// Everything after the first underscore becomes the channel. "META-INF/store_abc"
			// gives "abc" and "META-INF/store_a_b" gives "a_b". With no matching entry, "" splits
			// to one element, so the result stays "". An IOException also yields "".
			String[] sArr = channelDir.split("_");
			if (sArr != null && sArr.length >= 2) {
				result = channelDir.substring(sArr[0].length() + 1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welbetia.store.download-finished");
		// This pairs with the unregister in onPause, so the receiver is registered only while the
		// activity is in the foreground.
		registerReceiver(downloadReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(downloadReceiver);
	}

    private void loadLaunchAd() {
    	String adInfo = AppDelegate.getPreferences().getString("launch_ad_info", "");
    	if (adInfo != null && adInfo.length() > 0) {
    		try {
    			Map<String, Object> info = JsonHelper.toMap(adInfo);
    			launchAd = new LaunchAd(info);
    		} catch (Exception e) {
    			// do nothing
    		}
        }

    	if (launchAd != null) {
    		// The display count is stored in preferences keyed by the ad's image URL, so a new URL
    		// starts again at 0.
    		int displayed = AppDelegate.getPreferences().getInt(launchAd.imageUrl, 0);
        	// These are seconds since the epoch; the ad's start and end times are compared in the
        	// same unit.
        	long now = (new Date().getTime() / 1000);
        	String path = Const.getStoragePath() + "launchAd/" + 
        			HashUtil.hash(launchAd.imageUrl);
    		// The ad is skipped once its count reaches displayTimes (for example, 3 of 3) or now
    		// reaches endTime.
    		if (displayed >= launchAd.displayTimes || now >= launchAd.endTime) {
    			// 没有可显示的广告
    		} else {
    			if (new File(path).exists()) {
            		// The ad is shown only after startTime. The count is increased and the method
            		// returns early, so the default showLaunchAd call below does not run.
            		if (now > launchAd.startTime) {
            			showLaunchAd(path, launchAd);
                		AppDelegate.getPreferences().edit()
                    			.putInt(launchAd.imageUrl, displayed + 1)
                			.commit();
                		return;
                	}
            	} else {
                	// 广告图片不存在，从服务器下载
            		Intent intent = new Intent(this, DownloadService.class);
                	// When the image file is missing, DownloadService is asked (action 1) to fetch
                	// the image into path. This launch still falls through to the default splash.
                	ActionData params = new ActionData();
                	params.action = 1;
                	params.imgUrl = launchAd.imageUrl;
                	params.filePath = path;
                	intent.putExtra("action", params);
                	startService(intent);
            	}
    		}
        }

    	// This is reached when there is no ad, it is used up or expired, it has not started yet,
    	// or its image is missing. It shows the default layout and still starts the finish timer.
    	showLaunchAd(null, null);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);

		// Code 9 is the guide started by showGuideIfNeeded. Any result other than RESULT_OK closes
		// the app's splash instead of opening the main screen.
		if (requestCode == 9) {
			if (resultCode == RESULT_OK) {
				openMainActivity();
			} else {
				finish();
			}
		}
	}
	
	@Override
	public final void onDataLoaded() {
		requestLaunchAdInfo();

		WalletManager walletManager = WalletManager.getInstance();
		walletManager.refresh();
		
		AppConfig appConfig = new AppConfig();
		appConfig.refresh();
	}
	
	@Override
	public final void onEventReceived(Object event) {
	}
	
	private void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	public static boolean showGuideIfNeeded(LoadingActivity which) {
		String key = "guide_2_0";
		// The key defaults to true and is cleared before the guide starts, so the guide opens only
		// once for this preference store.
		if (AppDelegate.getPreferences().getBoolean(key, true)) {
			AppDelegate.getPreferences().edit().putBoolean(key, false).commit();
			Intent intent = new Intent(which, IndexActivity.class);
			which.startActivityForResult(intent, 9);
			return true;
		}

		return false;
	}
	
	public static void finishLaunchToMain(LoadingActivity which) {
		which.openMainActivity();
	}

	public static void saveLaunchAd(LoadingActivity which, LaunchAd info) {
		// Info counts as new when no ad is loaded yet or its image URL differs from the loaded
		// one. An unchanged URL leaves the stored info and display count alone.
		boolean newAdInfo = (which.launchAd == null) ||
							(info != null && !info.imageUrl.equals(which.launchAd.imageUrl));
		if (newAdInfo) {
			try {
				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("start_time", info.startTime);
				infoMap.put("end_time", info.endTime);
				infoMap.put("display_times", info.displayTimes);
				if (info.imageUrl != null) {
					infoMap.put("image_url", info.imageUrl);
				}
				if (info.backgroundColor != null) {
					infoMap.put("background_color", info.backgroundColor);
				}
				
				String adInfo = JsonHelper.toJSON(infoMap).toString();
				AppDelegate.getPreferences().edit()
						.putString("launch_ad_info", adInfo).commit();
				// The ad is reloaded from the just-saved JSON. Its showLaunchAd call does not
				// schedule a second finish task, because the handler already exists.
				which.loadLaunchAd();
			} catch (IllegalArgumentException e) {
			}
			
		}
	}
	
	public static LaunchAd getLaunchAd(LoadingActivity which) {
		return which.launchAd;
	}
	
	private void requestLaunchAdInfo() {
		if (!adInfoRequested) {
			adInfoRequested = true;
			LaunchAdInfoRequest request = new LaunchAdInfoRequest();
			request.listener = new LaunchAdInfoCallback(this);
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("token", SessionManager.getInstance().token);
			request.send(Const.baseUrl + "launchad/info", parameters);
		}
	}

	/**
	 * Created on the first showLaunchAd call; a non-null value means the finish task is already
	 * posted.
	 */
	private Handler handler = null;
	public final void showLaunchAd(String imagePath, LaunchAd info) {
		Bitmap bmpBg = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		int inSampleSize = 1;
		// Decoding is tried with inSampleSize 1, 2, 4 and 8, doubling after a null result or an
		// OutOfMemoryError. For example, failing at 1 and 2 but succeeding at 4 gives a bitmap at
		// a quarter of the width and height. After 8 the value reaches 16 and the loop ends.
		while (bmpBg == null && inSampleSize <= 8) {
			try {
				opt.inSampleSize = inSampleSize;
				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// A null or missing path leaves the loop at once with no bitmap, so the default
				// layout stays visible.
				if (imagePath == null || !new File(imagePath).exists()) {
					break;
				}
				bmpBg = BitmapFactory.decodeFile(imagePath, opt);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}
			if (bmpBg == null) {
				inSampleSize *= 2;
			}
		}

		if (bmpBg != null) {
			splashAdImage.setImageBitmap(bmpBg);
			splashAdImage.setVisibility(View.VISIBLE);
			// Color.parseColor accepts strings such as "#RRGGBB" and throws
			// IllegalArgumentException on a value it cannot parse.
			if (imagePath != null && info != null && info.backgroundColor != null) {
				splashAdImage
						.setBackgroundColor(Color.parseColor(info.backgroundColor));
			}
			splashDefaultLayout.setVisibility(View.GONE);
		}

		if (handler == null) {
			handler = new Handler();
			handler.postDelayed(new SplashFinishTask(this), 1500);
		}
	}
}

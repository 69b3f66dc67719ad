/*
 * Runs the splash screen: it marks the app as loading, starts app services, shows a cached
 * launch-ad image or the default launch image, and posts GoToRootTask once after 1500 ms. The
 * launch ad is kept as JSON in shared preferences. It is shown only while its show count is below
 * maxShows and the current time lies between its start and end times. If the image file is
 * missing, DownloadService is asked to fetch it. With a session token, ads are requested at once;
 * otherwise a login check starts. The static accessors let the receiver, listener and task classes
 * reach private members.
 */
package com.welbetia.store.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.R;
import com.welbetia.store.download.ActionData;
import com.welbetia.store.download.DownloadService;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

import unnamed.ActivityTracker;
import unnamed.AdRequester;
import unnamed.AdResultListener;
import unnamed.DownloadFinishedReceiver;
import unnamed.FileUtils;
import unnamed.GoToRootTask;
import unnamed.JsonParser;
import unnamed.LaunchAd;
import unnamed.SessionManager;

public class LoadingActivity extends BaseActivity {

	private LaunchAd launchAd = null;

	private ImageView splashImage;
	/**
	 * Set before an ad request starts; requestAds does nothing while it is true.
	 */
	public boolean requesting = false;
	
	/**
	 * Registered in onResume and unregistered in onPause, so it receives broadcasts only while
	 * this screen is in the foreground.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadFinishedReceiver(this);

	/**
	 * Stays null until the first showSplash call; the null check there makes the delayed task be
	 * posted only once, even when saveLaunchAd causes showSplash to run again.
	 */
	private Handler handler = null;

	// 供外部回调使用的访问方法
	public static LaunchAd getLaunchAd(LoadingActivity activity) {
		return activity.launchAd;
	}

	public static void storeLaunchAd(LoadingActivity activity, LaunchAd data) {
		activity.saveLaunchAd(data);
	}

	public static boolean checkGuide(LoadingActivity activity) {
		return activity.showGuide();
	}

	public static void openRoot(LoadingActivity activity) {
		activity.goToRoot();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		// update app loading/ready status
		ActivityTracker.setLoading(true);
		ActivityTracker.setReady(false);

		AppDelegate.getInstance().initServices();

		splashImage = (ImageView) findViewById(R.id.splash_image);
		
		showLaunchAd();
		// A saved token means the session can request ads right away; without one, the login check
		// runs first.
		if (SessionManager.getInstance().token != null) {
			requestAds();
		} else {
			SessionManager.getInstance().checkLogin();
		}
	}
	
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	IntentFilter filter = new IntentFilter();
    	// The action string must match the one used by the broadcast sent when a download
    	// finishes.
    	filter.addAction("com.welbetia.store.download-finished");
    	registerReceiver(downloadReceiver, filter);
    	
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	unregisterReceiver(downloadReceiver);
    }
    
	private void showLaunchAd() {
		// An empty default means no saved ad. Parse failures are swallowed, so a corrupt entry
		// just leaves launchAd null.
		String laString = AppDelegate.getPreferences().getString("launch_ad_info", "");
		if (laString != null && laString.length() > 0) {
			try {
				Map<String, Object> data = JsonParser.parse(laString);
				LaunchAd ladvertisement = new LaunchAd(data);
				if (ladvertisement != null)
				{
					this.launchAd = ladvertisement ;
				}
			} catch (Exception e) {
			}
		}
		
		if (launchAd != null) {
			// The show count is stored under the ad's id as its preference key.
			int showTimes = AppDelegate.getPreferences().getInt(launchAd.id, 0);
			// Seconds since the epoch, so startTime and endTime must also be in seconds.
			long currentTime = new Date().getTime() / 1000;
			String filePath = launchAd.getFilePath();
			// Example: with maxShows 3 and showTimes 2 before endTime, the ad is shown and the
			// count becomes 3, so later launches skip it.
			if (showTimes < launchAd.maxShows && currentTime < launchAd.endTime) {
				if (new File(filePath).exists()) {
					// When the file exists but startTime has not passed, control falls through to
					// the default splash without counting a show.
					if (currentTime > launchAd.startTime) {
						showSplash(filePath, launchAd);
						AppDelegate.getPreferences().edit().putInt(launchAd.id, showTimes + 1).commit();
						return;
					}
				} else {
					// A missing image is queued for download as action type 1, keyed by the ad id,
					// to the path the ad will be read from; this launch shows the default splash.
					Intent intent = new Intent(this, DownloadService.class);
					ActionData action = new ActionData();
					action.type = 1;
					action.id = launchAd.id;
					action.path = filePath;
					intent.putExtra("action", action);
					startService(intent);
				}
			}
		}
			
		// Reached when there is no ad, when the ad is out of its limits or window, or when its
		// image is still being downloaded.
		showSplash((String) null, null);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9 is the request code showGuide uses for IndexActivity, so finishing the guide leads on
		// to the root screen.
		if (requestCode == 9 && resultCode == RESULT_OK) {
			goToRoot();
		}
	}

	@Override
	public void reload() {
		requestAds();
	}

	@Override
	public void reloadWith(Object object) {

	}
	
	private void goToRoot() {
	    Intent intent = new Intent(this, RootActivity.class);
	    startActivity(intent);
	    // Finishing keeps the splash screen out of the back stack.
	    finish();
	}

	private boolean showGuide() {
		boolean isGuide = true;
		// guide_1_0 defaults to true and is cleared before the guide starts, so the guide shows
		// only on the first launch. The method returns whether it started the guide.
		if (AppDelegate.getPreferences().getBoolean("guide_1_0", true)) {
			AppDelegate.getPreferences().edit().putBoolean("guide_1_0", false).commit();
			startActivityForResult(new Intent(this, IndexActivity.class), 9);
		} else {
			isGuide = false;
		}
		return isGuide;
	}

	private void saveLaunchAd(LaunchAd data) {
		// The ad is saved only when none is loaded or the new one has a different id; showLaunchAd
		// then reloads it, which may count a show and call showSplash again.
		if (launchAd == null || data != null && !data.id.equals(launchAd.id)) {
			try {
				String dt = JsonParser.toJson(data.toMap()).toString();
				AppDelegate.getPreferences().edit().putString("launch_ad_info", dt).commit();
				showLaunchAd();
			} catch (JSONException e) {
			}
		}
	}

	private void requestAds() {
		if (!requesting) {
			requesting = true;
			new AdRequester().request(new AdResultListener(this));
		}
	}

	public void showSplash(String filePath, LaunchAd launchAd) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int scale = 1;
		Bitmap bitmap = null;

		// inSampleSize tries 1, 2, 4 and 8 and doubles after each failed or out-of-memory decode;
		// if 8 also fails, scale becomes 16, the loop ends and the image view is left unchanged.
		while (bitmap == null && scale <= 8) {
			try {
				opts.inSampleSize = scale;
				opts.inJustDecodeBounds = false;
				opts.inDither = false;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// A null or unreadable path falls back to the bundled default launch drawable.
				if (filePath != null && FileUtils.isReadable(filePath)) {
					bitmap = BitmapFactory.decodeFile(filePath, opts);
				} else {
					bitmap = BitmapFactory
							.decodeResource(getResources(),
									R.drawable.launch_no_bg, opts);
					
				}

			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}

			if (bitmap == null) {
				scale *= 2;
			}
		}

		if (bitmap != null) {
			splashImage.setImageBitmap(bitmap);
			// The ad's background colour applies only to ad images and must be a string
			// Color.parseColor accepts, such as #RRGGBB.
			if(filePath != null && launchAd != null)
			splashImage.setBackgroundColor(Color.parseColor(launchAd.backgroundColor));
		}
		
		
		if(handler == null)
		{
			handler = new Handler();
			handler.postDelayed(new GoToRootTask(this), 1500);
		}
		
	}

}

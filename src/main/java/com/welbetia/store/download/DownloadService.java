/*
 * Runs image downloads off the main thread as a started service and reports each outcome by
 * broadcast. onStartCommand takes the parcelable "action" extra and queues it, with its start id,
 * on a handler bound to a private HandlerThread. The handler runs performAction and then stops the
 * service for that start id. performAction fetches the URL with retries into one shared temp file,
 * copies it to the requested path and broadcasts the result. The static running flag is true
 * between onCreate and onDestroy.
 */
package com.welbetia.store.download;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.welbetia.store.Const;
import com.welbetia.store.utility.FileHelper;

public class DownloadService extends Service {
	private Looper looper;

	private ActionHandler handler;
	public static boolean running = false;
	
	SharedPreferences preferences;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		running = true;
		// One background looper serialises every action, so only one download at a time uses the
		// shared temp file.
		HandlerThread thread = new HandlerThread("ServiceStartArguments", 1);
		thread.start();
		looper = thread.getLooper();
		
		handler = new ActionHandler(looper);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("SERVICE-ONCOMMAND", "onStartCommand");
		boolean data = false;

		ActionData msg = null;
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras != null) {
			msg = extras.getParcelable("action");
		}
		// The start id travels with the message so the handler can stop the service for exactly
		// this command once it is done.
		if (msg != null) {
			Message message = handler.obtainMessage();
			message.arg1 = startId;
			message.obj = msg;
			handler.sendMessage(message);
			data = true;
		}
		
		if (data) {
			return START_STICKY;
		} else {
			// A command without an action is stopped at once and not restarted.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
	}
	
	final class ActionHandler extends Handler {
		
		public ActionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			performAction((ActionData) msg.obj);
			// stopSelf(startId) does nothing while a newer command is still queued, so the service
			// outlives pending downloads.
			stopSelf(msg.arg1);
		}
		
	}
	
	@Override
	public void onDestroy() {
		Log.d("SERVICE-DESTROY", "DESTORY");
		running = false;
		// Quitting the looper ends the background thread and drops any messages still queued.
		looper.quit();
	}
	
	public void performAction(ActionData act) {
		boolean succeed = false;
		
		try {
			Log.d("DownloadAction",
					"=============begin=============(" + act.action + ")");
			switch (act.action) {
			case 1: {
				String localPath = Const.getStoragePath() + "launchAd/downloadtmp";
				// Keeps the trailing slash, so ".../launchAd/downloadtmp" yields ".../launchAd/"
				// for mkdirs.
				String dirPath = localPath.substring(0,
						localPath.lastIndexOf('/') + 1);
				File dirs = new File(dirPath);
				dirs.mkdirs();
				int retryCount = 0;
				// Up to three download attempts; the third failure aborts the action
				while (retryCount <= 2 && !succeed) {
					HttpURLConnection connection = null;
					InputStream is = null;
					FileOutputStream fis = null;
					try {
						connection = (HttpURLConnection) new URL(
								act.imgUrl).openConnection();
						connection.setRequestMethod("GET");
						connection.setReadTimeout(2000);
						connection.connect();
						is = connection.getInputStream();
						fis = new FileOutputStream(localPath);
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fis.write(buffer, 0, len);
						}
						fis.close();
						is.close();
						succeed = true;
					} catch (Exception e) {
						e.printStackTrace();
						// The third failure is rethrown to the outer catch, so nothing is copied
						// and the result becomes -1.
						if (++retryCount > 2) {
							throw new Exception(e);
						}
					} finally {
						FileHelper.closeQuietly(fis);
						FileHelper.closeQuietly(is);
						if (connection != null) {
							connection.disconnect();
						}
					}
				}
				String desPath = act.filePath;
				String desDir = desPath.substring(0,
						desPath.lastIndexOf('/') + 1);
				File desDirs = new File(desDir);
				desDirs.mkdirs();
				FileHelper.copyFile(localPath, desPath);
				File location = new File(localPath);
				if (location.exists()) {
					location.delete();
				}
				// Records the failed attempts before success; a success on the second try stores
				// 1. On failure, retry keeps its incoming value.
				act.retry = retryCount;
			}
			break;
			default:
				// Unknown action codes are reported as failures.
				succeed = false;
			}
			Log.d("DownloadAction",
					"=============done=============(" + act.action + ")");
		} catch (Exception e) {
			succeed = false;
		}
		Intent intent = new Intent("com.welbetia.store.download-finished");
		intent.putExtra("action", act.action);
		intent.putExtra("msg", act.msg);
		// The broadcast is sent in every case, with result 0 on success and -1 on any failure.
		intent.putExtra("result", succeed ? 0 : -1);
		intent.putExtra("retry", act.retry);
		intent.putExtra("imgUrl", act.imgUrl);
        intent.putExtra("filePath", act.filePath);
		sendBroadcast(intent);
	}
}

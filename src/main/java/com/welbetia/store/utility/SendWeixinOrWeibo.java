/*
 * Shares a web page with a title, text and thumbnail to WeChat chats or Moments and to Weibo,
 * either through the installed Weibo client or through an authorised request. When an image URL is
 * given, the download runs on a worker thread and the handler finishes the send, reading the
 * message the caller built in shared fields; without one, the request goes out at once.
 * setWeiboInfo must run before sendMessage, since it supplies the Weibo API object and picks the
 * share mode. Per-call state lives in fields, so a second share started before a download ends
 * replaces the message the handler will send.
 */
package com.welbetia.store.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welbetia.store.R;
import com.welbetia.store.control.AccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

import org.lcsky.SVProgressHUD;

import unnamed.BitmapUtils;

public class SendWeixinOrWeibo {
	/**
	 * Side in pixels of the square WeChat thumbnail.
	 */
	private final int THUMB_SIZE = 120;
	private IWXAPI mWXAPI;
	/**
	 * Built in sendWX and read by the handler after the download, so it must stay in place until
	 * the worker thread posts back.
	 */
	private WXMediaMessage msg;
	SendMessageToWX.Req req;
	private Activity mActivity;
	/**
	 * True sends to Moments (timeline), false to a chat session; kept in a field for the handler's
	 * case 0.
	 */
	private boolean isshareCircleOrFriend;
	// 微博
	private IWeiboShareAPI mWeiboShareAPI = null;

	public final int SHARE_CLIENT = 1;
	public final int SHARE_ALL_IN_ONE = 2;
	/**
	 * Set only by setWeiboInfo; it stays 0 until then, and with 0 sendMessage sends nothing.
	 */
	private int mShareType;
	private WeiboMessage weiboMessage;
	private WeiboMultiMessage weiboMultiMessage;
	/**
	 * Last image downloaded for Weibo, recycled once an authorised send completes.
	 */
	Bitmap bmp;

	/**
	 * Creates the WeChat API with the app id and registers it, which must happen before any
	 * sendReq call.
	 */
	public SendWeixinOrWeibo(Context context) {
		mWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		mWXAPI.registerApp("YOUR_WECHAT_APP_ID");

	}

	/**
	 * Falls back to a share link tagged with the scene when url is null or empty.
	 */
	public void sendWX(Activity activity, boolean isshareCircleOrFriend,
			String title, String text, String url, final String imgUrl) {
		this.isshareCircleOrFriend = isshareCircleOrFriend;
		mActivity = activity;
		WXWebpageObject webObj = new WXWebpageObject();
		if (url != null && !"".equals(url)) {
			webObj.webpageUrl = url;
		} else {
			webObj.webpageUrl = "http://www.shop.example/share?from="
					+ (isshareCircleOrFriend ? "timeline" : "weixin");
		}
		msg = new WXMediaMessage();
		msg.mediaObject = webObj;
		msg.description = text;
		msg.title = title;
		msg.mediaTagName = "WECHAT_TAG_JUMP_SHOWRANK";
		// With an image URL the thumbnail is fetched off the main thread and sending resumes in
		// handler case 0. If the download fails, the exception is printed, the overlay is
		// dismissed and nothing is sent.
		if (imgUrl != null) {
			// The overlay is dismissed by the handler, which dismisses it on any message it
			// receives.
			SVProgressHUD.showInView(activity, "获取分享数据", true);
			new Thread(new Runnable() {

				@Override
				public void run() {
					InputStream in = null;
					try {
						in = new URL(imgUrl).openStream();
						Bitmap bmp = BitmapFactory.decodeStream(in);
						// Only the thumbnail bytes are kept, so the full downloaded bitmap is
						// recycled right after scaling.
						Bitmap thumbBmp = BitmapUtils.createBitmapThumbnail(bmp,
								THUMB_SIZE, THUMB_SIZE);
						bmp.recycle();
						msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-1);
					} finally {
						FileHelper.closeQuietly(in);
					}
				}
			}).start();

		} else {
			// Without an image URL the bundled share icon is scaled and sent at once, with no
			// thread and no overlay.
			Bitmap bmp = BitmapFactory.decodeResource(
					mActivity.getResources(), R.drawable.share_icon);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
			req = new SendMessageToWX.Req();
			// The transaction id is "img" followed by the current time in milliseconds.
			req.transaction = buildTransaction("img");
			req.message = msg;
			req.scene = isshareCircleOrFriend ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			mWXAPI.sendReq(req);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			SVProgressHUD.dismiss(mActivity);
			switch (msg.what) {
			// 0是微信分享
			case 0:
				req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				// The parameter msg shadows the field here, so the WeChat message is named through
				// the outer instance.
				req.message = SendWeixinOrWeibo.this.msg;
				req.scene = isshareCircleOrFriend ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				mWXAPI.sendReq(req);
				break;
			// 1是微博客户端单条消息分享
			case 1:
				// The worker thread passes the downloaded image object in msg.obj.
				ImageObject imageObj = (ImageObject) msg.obj;

				// 用户可以分享文本、图片、网页、音乐、视频中的一种
				weiboMessage.mediaObject = imageObj;
				// 2. 初始化从第三方到微博的消息请求
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request.transaction = String
						.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;
				mWeiboShareAPI.sendRequest(mActivity, request);
				break;
			// 2是微博多条消息分享
			case 2:
				ImageObject imageObj2 = (ImageObject) msg.obj;
				weiboMultiMessage.imageObject = imageObj2;
				// 2. 初始化从第三方到微博的消息请求
				SendMultiMessageToWeiboRequest request2 = new SendMultiMessageToWeiboRequest();
				// 用transaction唯一标识一个请求
				request2.transaction = String
						.valueOf(System.currentTimeMillis());
				request2.multiMessage = weiboMultiMessage;
				// Client mode sends directly; the other mode sends through authorisation with the
				// saved token, or an empty string when none is stored.
				if (mShareType == SHARE_CLIENT) {
					mWeiboShareAPI.sendRequest(mActivity, request2);
				} else if (mShareType == SHARE_ALL_IN_ONE) {
					AuthInfo authInfo = new AuthInfo(mActivity,
							"YOUR_WEIBO_APP_KEY",
							"http://www.shop.example/callback",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
					Oauth2AccessToken accessToken = AccessTokenKeeper
							.readAccessToken(mActivity
									.getApplicationContext());
					String token = "";
					if (accessToken != null) {
						token = accessToken.getToken();
					}
					mWeiboShareAPI.sendRequest(mActivity, request2, authInfo,
							token, new WeiboAuthListener() {

								@Override
								public void onWeiboException(
										WeiboException arg0) {
								}

								@Override
								public void onComplete(Bundle bundle) {
									// A successful authorisation saves the new token and frees the
									// downloaded bitmap.
									Oauth2AccessToken newToken = Oauth2AccessToken
											.parseAccessToken(bundle);
									AccessTokenKeeper.writeAccessToken(
											mActivity.getApplicationContext(),
											newToken);
									if (bmp != null && !bmp.isRecycled()) {
										bmp.recycle();
									}
								}

								@Override
								public void onCancel() {
								}
							});
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Returns the type with the time in milliseconds appended, or the time alone for a null type.
	 */
	private String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * isInstalledWeibo picks client mode (1) or authorised all-in-one mode (2).
	 */
	public void setWeiboInfo(IWeiboShareAPI mWeiboShareAPI,
			boolean isInstalledWeibo) {
		this.mWeiboShareAPI = mWeiboShareAPI;
		if (isInstalledWeibo) {
			mShareType = SHARE_CLIENT;
		} else {
			mShareType = SHARE_ALL_IN_ONE;
		}
	}

	// mShareType为1时通过微博客户端分享，为2时通过授权方式分享
	public void sendMessage(Activity activity, String title, String text,
			String url, String imgUrl) {
		mActivity = activity;
		if (mShareType == SHARE_CLIENT) {
			// In client mode nothing is sent when the installed client does not support the API; a
			// support level of 10351 or higher takes a multi message, a lower one a single
			// message.
			if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
				int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
				if (supportApi >= 10351) {
					sendMultiMessage(activity, title, text, url, imgUrl);
				} else {
					sendSingleMessage(activity, title, text, url, imgUrl);
				}
			}
		} else if (mShareType == SHARE_ALL_IN_ONE) {
			sendMultiMessage(activity, title, text, url, imgUrl);
		}
	}

	/**
	 * A multi message can carry text, a web page and an image together; with imgUrl set, the image
	 * is attached later by handler case 2 and the send happens there.
	 */
	private void sendMultiMessage(final Activity activity, String title,
			String text, String url, String imgUrl) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// Stored so the handler can add the image to this same message.
		this.weiboMultiMessage = weiboMessage;
		if (text != null) {
			weiboMessage.textObject = getTextObj(text);
		}
		if (url != null) {
			weiboMessage.mediaObject = getWebpageObj(title, url);
		}
		if (imgUrl != null) {
			getImageObject(imgUrl, 2);
		} else {
			// 2. 初始化从第三方到微博的消息请求
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			if (mShareType == SHARE_CLIENT) {
				mWeiboShareAPI.sendRequest(activity, request);
			} else if (mShareType == SHARE_ALL_IN_ONE) {
				AuthInfo authInfo = new AuthInfo(activity,
						"YOUR_WEIBO_APP_KEY",
						"http://www.shop.example/callback",
						"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
				Oauth2AccessToken accessToken = AccessTokenKeeper
						.readAccessToken(activity.getApplicationContext());
				String token = "";
				if (accessToken != null) {
					token = accessToken.getToken();
				}
				mWeiboShareAPI.sendRequest(activity, request, authInfo, token,
						new WeiboAuthListener() {

							@Override
							public void onWeiboException(WeiboException arg0) {
							}

							@Override
							public void onComplete(Bundle bundle) {
								Oauth2AccessToken newToken = Oauth2AccessToken
										.parseAccessToken(bundle);
								AccessTokenKeeper.writeAccessToken(
										activity.getApplicationContext(),
										newToken);
								if (bmp != null && !bmp.isRecycled()) {
									bmp.recycle();
								}
							}

							@Override
							public void onCancel() {
							}
						});
			}
		}
	}

	/**
	 * A single message holds one media object, so each later one replaces the earlier: with both
	 * text and url only the web page remains, and a downloaded image replaces that in handler case
	 * 1.
	 */
	private void sendSingleMessage(final Activity activity, String title,
			String text, String url, String imgUrl) {

		// 1. 初始化微博的分享消息
		weiboMessage = new WeiboMessage();
		if (text != null) {
			weiboMessage.mediaObject = getTextObj(text);
		}
		if (url != null) {
			weiboMessage.mediaObject = getWebpageObj(title, url);
		}
		if (imgUrl != null) {
			getImageObject(imgUrl, 1);
		} else {
			// 2. 初始化从第三方到微博的消息请求
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// 用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;
			mWeiboShareAPI.sendRequest(activity, request);
		}
	}

	// 创建文本消息对象。
	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	// 创建图片消息对象。
	private void getImageObject(final String imgUrl, final int what) {
		final ImageObject imageObject = new ImageObject();
		if (imgUrl != null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					InputStream in = null;
					try {
						in = new URL(imgUrl).openStream();
						// Kept in the field so the authorisation callback can recycle it.
						bmp = BitmapFactory.decodeStream(in);
						imageObject.setImageObject(bmp);
						Message msg = new Message();
						msg.what = what;
						msg.obj = imageObject;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						FileHelper.closeQuietly(in);
					}
				}
			}).start();
		}

	}

	// 创建多媒体（网页）消息对象。
	private WebpageObject getWebpageObj(String title, String urlString) {
		WebpageObject mediaObject = new WebpageObject();
		// Each web page object gets a fresh GUID as its identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.actionUrl = urlString;
		return mediaObject;
	}
}

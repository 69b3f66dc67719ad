/*
 * Signs the user in with name and password or through a third-party account. onCreate sets up
 * Weibo auth with an SsoHandler, registers the WeChat API and creates a Tencent helper. It then
 * wires each button to a separate listener class that reaches back into the activity through the
 * static accessors. Password and Weibo token logins both go to SessionManager. reloadWith then
 * checks the session: on success it closes the screen with RESULT_OK, and on failure it shows a
 * toast with the server message when one is given. onActivityResult passes results to the Weibo
 * and Tencent handlers so their auth flows can complete.
 */
package com.welbetia.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.control.AccessTokenKeeper;
import com.welbetia.store.control.AccountManager;
import com.welbetia.store.utility.MapHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiError;
import unnamed.BackClickListener;
import unnamed.JsonCallback;
import unnamed.LoadingDialog;
import unnamed.LoginCallbackListener;
import unnamed.LoginClickListener;
import unnamed.ForgetClickListener;
import unnamed.ForgetTouchListener;
import unnamed.MsgClickListener;
import unnamed.QqClickListener;
import unnamed.RegisterClickListener;
import unnamed.RenrenClickListener;
import unnamed.SessionManager;
import unnamed.SinaClickListener;
import unnamed.TencentHelper;
import unnamed.WeixinClickListener;

/**
 * 登陆的activity
 * 
 */
public class LoginActivity extends BaseActivity {
	
	private TextView forgetPwdView;
	private TextView msgLoginView;
	/**
	 * Set on every submitLogin before validation, so it holds the last typed name even when the
	 * login was refused locally.
	 */
	private String accountName;

	private EditText nameEdit;
	private EditText pswEdit;

	private AuthInfo authInfo;
	/**
	 * Filled by WeiboLoginListener.onComplete from the auth result bundle.
	 */
	private Oauth2AccessToken accessToken;
	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
	private SsoHandler ssoHandler;
	private IWXAPI wxApi;   //微信api
	private TencentHelper tencentApi;   //腾讯api
	/**
	 * A public callback bound to this activity, for code that reports login results.
	 */
	public JsonCallback loginCallback = new LoginCallbackListener(LoginActivity.this);

	private ImageButton sinaButton;
	private ImageButton weixinButton;
	private ImageButton qqButton;
	private ImageButton renrenButton;

	// 供外部监听器使用的访问方法
	public static String getAccountName(LoginActivity activity) {
		return activity.accountName;
	}

	/**
	 * Static accessors used by the listener classes wired in onCreate to reach private fields and
	 * submitLogin.
	 */
	public static void performLogin(LoginActivity activity) {
		activity.submitLogin();
	}

	public static TextView getForgetPwdView(LoginActivity activity) {
		return activity.forgetPwdView;
	}

	public static TextView getMsgLoginView(LoginActivity activity) {
		return activity.msgLoginView;
	}

	public static SsoHandler getSsoHandler(LoginActivity activity) {
		return activity.ssoHandler;
	}

	public static IWXAPI getWxApi(LoginActivity activity) {
		return activity.wxApi;
	}

	public static TencentHelper getTencentApi(LoginActivity activity) {
		return activity.tencentApi;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (this.ssoHandler != null) {
			// Both handlers get every activity result; the SSO flow needs this call before its
			// WeiboAuthListener is invoked.
			this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (tencentApi != null) {
			tencentApi.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void reload() {
	}
	
	@Override
	public void reloadWith(Object object) {
		// The loading dialog is dismissed in both branches, because both submitLogin and the Weibo
		// path show it before logging in.
		if (SessionManager.getInstance().isLoggedIn()) {
			LoadingDialog.dismiss(this);
			Toast.makeText(
					this,
					getResources().getString(R.string.login_succeed),
					Toast.LENGTH_LONG).show();
			// Tells the starting activity that the user is now signed in.
			setResult(RESULT_OK);
			this.finish();
		} else {
			LoadingDialog.dismiss(this);
			String msg = getResources().getString(R.string.login_failed);
			// A result map carrying "msg" replaces the generic failure text; any other object
			// keeps the default message.
			if(object instanceof Map && MapHelper.containsKey((Map<String, Object>) object, "msg"))
			{
				msg = (String)((Map<String, Object>) object).get("msg");
			}
			
			Toast.makeText(this, msg, Toast.LENGTH_LONG)
            .show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		applyDormTitleStyle();

		// 初始化微博授权信息
		this.authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.shop.example/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// Created before any button is wired, so getSsoHandler returns a ready handler to the
		// Weibo listener.
		this.ssoHandler = new SsoHandler(this, this.authInfo);
		this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		this.wxApi.registerApp("YOUR_WEIXIN_APP_ID");

		// The helper is built with the application context, not the activity.
		this.tencentApi = TencentHelper.create("YOUR_QQ_APP_ID", getApplicationContext());
        
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
		((Button) findViewById(R.id.register_btn)).setOnClickListener(new RegisterClickListener(this));
		((Button) findViewById(R.id.btn_login)).setOnClickListener(new LoginClickListener(this));

		this.pswEdit = (EditText) findViewById(R.id.psw_edit_text);
		this.nameEdit = (EditText) findViewById(R.id.name_edit_text);
		
		this.forgetPwdView = (TextView)findViewById(R.id.login_forgetPwdTextView);
		// Both text links share a touch listener class but have their own click handlers.
		this.forgetPwdView.setOnTouchListener(new ForgetTouchListener(this));
		this.forgetPwdView.setOnClickListener(new ForgetClickListener(this));

		this.msgLoginView = (TextView)findViewById(R.id.login_msgAutoTextView);
		this.msgLoginView.setOnTouchListener(new ForgetTouchListener(this));
		this.msgLoginView.setOnClickListener(new MsgClickListener(this));
		
		//第三方登陆
		this.sinaButton = (ImageButton)findViewById(R.id.btn_sina);
		this.sinaButton.setOnClickListener(new SinaClickListener(this));
		
		this.weixinButton = (ImageButton)findViewById(R.id.btn_weixin);
		this.weixinButton.setOnClickListener(new WeixinClickListener(this));
		
		this.qqButton = (ImageButton)findViewById(R.id.btn_qq);
		this.qqButton.setOnClickListener(new QqClickListener(this));
		
		this.renrenButton = (ImageButton)findViewById(R.id.btn_renren);
		this.renrenButton.setOnClickListener(new RenrenClickListener(this));
	}

	private void submitLogin() {
		hideKeyboard();

		accountName = nameEdit.getText().toString();
		String accountPassword = pswEdit.getText().toString();

		// The name is checked before the password, and an empty field only shows a toast with no
		// request; text is not trimmed, so spaces count as input. For example, name "bob" with an
		// empty password gives the empty-password toast.
		if (accountName.length() == 0) {
			Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_user_name_empty), Toast.LENGTH_LONG).show();
		} else if (accountPassword.length() == 0) {
			Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_user_pwd_empty), Toast.LENGTH_LONG).show();
		} else {
			// The dialog goes up before the request so reloadWith can dismiss it whatever the
			// result.
			LoadingDialog.show(this, getResources().getString(R.string.login_working), true);
			SessionManager.getInstance().login(accountName, accountPassword);
		}
	}

	/**
	 * 微博认证授权回调类。 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。
	 * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。 当授权成功后，请保存该 access_token、expires_in、uid 等信息到
	 * SharedPreferences 中。
	 */
	public class WeiboLoginListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			LoginActivity.this.accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid token is saved, and the account type is set to Weibo before loginWithToken,
			// so code that runs after login can see which provider signed the user in.
			if (LoginActivity.this.accessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(LoginActivity.this, LoginActivity.this.accessToken);
				
				LoadingDialog.show(LoginActivity.this, getResources().getString(R.string.login_working), true);
				
				AccountManager.sharedManager().accountType = Const.AccountType.kSinaWeiboAccount;
				SessionManager.getInstance().loginWithToken(LoginActivity.this.accessToken.getUid(), LoginActivity.this.accessToken.getToken());
			} else {
				// On an invalid session, any code returned in the bundle is appended to the
				// failure message.
				String code = values.getString("code");
				String message = getString(R.string.login_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			// A cancelled authorization only shows a toast; no login is attempted.
			Toast.makeText(LoginActivity.this, R.string.login_called_msg, Toast.LENGTH_LONG).show();		}

		@Override
		public void onWeiboException(WeiboException e) {
			// The exception message is shown to the user as it is.
			Toast.makeText(LoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Handles a JSON login reply: null data or an empty JSONObject shows the failure toast, and
	 * anything else is handed to onJsonResult.
	 */
	public class LoginCallback implements JsonCallback {

		@Override
		public void onResult(Object data) {
			if (data == null) {
				Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
			} else {
				JSONObject json = (JSONObject) data;
				if (json != null && json.length() == 0) {
					Toast.makeText(LoginActivity.this, R.string.login_failed, Toast.LENGTH_LONG).show();
				} else {
					onJsonResult((JSONObject) data);
				}
			}
		}

		public void onJsonResult(JSONObject data) {
		}

		@Override
		public void onError(ApiError error) {
			
			// Server errors are shown using the message carried in ApiError.
			Toast.makeText(LoginActivity.this, error.message, Toast.LENGTH_LONG).show();
			
		}

		@Override
		public void onCalled() {
			Toast.makeText(LoginActivity.this, R.string.login_called_msg, Toast.LENGTH_LONG).show();
		}
	}
}

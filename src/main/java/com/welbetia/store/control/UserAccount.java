/*
 * Holds the account state (user id, token, chosen site and dorm entry) in a lazily created
 * singleton and saves it in the app's SharedPreferences. The constructor restores these values and
 * requests a new token when none is stored. The setters write each change back at once with
 * commit. The login, phone-login, third-party-login and register calls store the returned user id
 * in their callbacks, build UserInfo and post "kAccountChanged" with a code and message. logout
 * resets the id, removes the stored id and token, and posts the same notification.
 */
package com.welbetia.store.control;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.Const;
import com.welbetia.store.R;
import com.welbetia.store.model.request.LoginRequest;
import com.welbetia.store.model.request.LogoutRequest;
import com.welbetia.store.model.request.RegisterRequest;
import com.welbetia.store.model.request.TokenNewRequest;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.model.user.UserBasicInfo;
import com.welbetia.store.model.user.UserInfo;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;
import com.welbetia.store.utility.StringHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserAccount {

    /**
     * SharedPreferences keys; the site and entry keys hold whole objects encoded as JSON strings.
     */
    public static final String kUserID = "user_id";
    public static final String kToken = "token";
    public static final String kSiteId = "site_id";
    public static final String kSiteName = "site_name";
    public static final String kSiteOpen = "site_open";
    public static final String kHXSSiteInfo = "kHXSSiteInfo";
    public static final String kHXSDormEntryInfo = "kHXSDormEntryInfo";


    /**
     * 0 means no user; isLogin also needs a non-empty token.
     */
    public int intUserID = 0;
    public String strToken = null;
    public UserInfo userInfo = null;

    /**
     * Prevents overlapping token requests; it is reset when the response arrives, whatever its
     * result.
     */
    private boolean isRefreshingToken = false;

    private static UserAccount instance = null;

    public Site curSite;
    public DormEntry curEntry;


    public static UserAccount currentAccount() {
        if (instance == null) {
            instance = new UserAccount();
            // Runs after the constructor, which has already restored the id and token that
            // loadUserInfo checks.
            instance.loadUserInfo();
        }
        return instance;
    }

    public static void shutdown() {
        // Shuts down the user info and drops the instance; the next currentAccount call rebuilds
        // the account from preferences.
        if (instance != null && instance.userInfo != null) {
            instance.userInfo.shutdown();
        }
        instance = null;
    }




    private UserAccount() {
        SharedPreferences sp = AppDelegate.getSharedPreferences();
        int user_id = sp.getInt(kUserID, 0);
        String token = sp.getString(kToken, null);
        int site_id = sp.getInt(kSiteId, 0);
        String site_name = sp.getString(kSiteName, null);
        boolean site_isopen = sp.getBoolean(kSiteOpen, false);
        String siteInfoString = sp.getString(kHXSSiteInfo, "");
        String entryInfoString = sp.getString(kHXSDormEntryInfo, "");
        intUserID = user_id;
        strToken = token;
        curSite = new Site();
        // The full site JSON is preferred. Without it, the site is built from the separate id,
        // name and open keys, and a parse failure leaves a blank Site.
        if (siteInfoString.length() > 0) {
            try {
                Map<String, Object> siteInfoDic= JsonHelper.toMap(siteInfoString);
                curSite.initWithDetailInfo(siteInfoDic);
            }  catch (Exception e) {
            }

        } else {
            curSite.site_id = site_id;
            curSite.name = site_name;
            curSite.status = site_isopen ? Site.HXSSiteStatus.HXSSiteStatusOpen : Site.HXSSiteStatus.HXSSiteStatusClosed;
        }
        // Without a stored entry, curEntry stays null, and the cart code then uses dorm entry 0.
        if (entryInfoString.length() > 0) {
            try {
                Map<String, Object> entryDic= JsonHelper.toMap(entryInfoString);
                curEntry = new DormEntry((entryDic));
            }  catch (Exception e) {
            }
        }


        // updateToken reads curSite.site_id, which is why the site is restored before this call.
        if (strToken == null) {
            updateToken();
        }

    }

    public void setCurrentSite(Site site) {
        // Compares by identity. Changing the site resets the entry: setCurrentEntry(null) makes
        // entry.encodeAsDic() throw, and its catch removes the stored entry.
        if(site != curSite) {
            curSite = site;
            setCurrentEntry(null);

            SharedPreferences sp = AppDelegate.getSharedPreferences();

            try {
                // A null site or an encoding failure removes the stored site instead of saving it.
                String siteString = JsonHelper.toJSON(site.encodeAsDic()).toString();
                sp.edit().putString(kHXSSiteInfo, siteString).commit();
            } catch (Exception e) {
                sp.edit().remove(kHXSSiteInfo).commit();
            }

        }
    }

    public void setCurrentEntry(DormEntry entry) {
        if(entry != curEntry) {
            curEntry = entry;

            SharedPreferences sp = AppDelegate.getSharedPreferences();

            try {
                String entryString = JsonHelper.toJSON(entry.encodeAsDic()).toString();
                sp.edit().putString(kHXSDormEntryInfo, entryString).commit();
            } catch (Exception e) {
                sp.edit().remove(kHXSDormEntryInfo).commit();
            }
        }
    }

    public void setStrToken(String s) {
        strToken = s;
        SharedPreferences sp = AppDelegate.getSharedPreferences();
        // commit writes synchronously, so the token is on disk before this returns.
        sp.edit().putString(kToken, strToken).commit();
    }

    public void setintUserID(int n) {
        intUserID = n;
        SharedPreferences sp = AppDelegate.getSharedPreferences();
        sp.edit().putInt(kUserID, intUserID).commit();
    }

    public void updateToken() {
        if(!isRefreshingToken) {
            isRefreshingToken = true;
            String deviceToken = AppDelegate.getApp().getDeviceToken();
            TokenNewRequest request = new TokenNewRequest();
            // Sends the device token, current site id and user id; 0 is sent for a guest.
            request.startRequest(deviceToken, curSite.site_id, intUserID,
                    new TokenNewRequest.TokenNewCompleteBlock() {
                        @Override
                        public void OnFinished(TokenNewRequest request, Const.ErrorCode errorcode, String message, String token) {
                            isRefreshingToken = false;
                            // A success without a token counts as a failure and shows the toast.
                            if (errorcode == Const.ErrorCode.kNoError && token != null) {
                                setStrToken(token);
                                NotificationCenter.defaultCenter().postNotification("kTokenRefreshed", null);
                            } else {
                                Toast.makeText(AppDelegate.getApp(), "获取token错误", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    public boolean isLogin()
    {
        return intUserID > 0 &&  strToken != null && !strToken.isEmpty();

    }

    public void logout()
    {
        // Does nothing when not logged in. The logout request is sent without a callback, and
        // local state is cleared straight away without waiting for it.
        if(isLogin())
        {
            LogoutRequest request = new LogoutRequest();
            request.startRequest(intUserID,strToken);
            if (userInfo!=null)
            {
                userInfo.logout();
            }
            intUserID = 0;
            userInfo = null;
            SharedPreferences sp = AppDelegate.getSharedPreferences();
            sp.edit().remove(kUserID).commit();
            sp.edit().remove(kToken).commit();
            AccountManager.sharedManager().clearAccounts();

            NotificationCenter.defaultCenter().postNotification("kAccountChanged", null);
        }

    }



    public String homeDirectory()
    {
        // Returns null when the product path is unavailable. For example, user 42 gets base +
        // "42/" and a guest gets base + "guest/"; the folder is created if it is missing.
        String strPath = Const.getLocalProductPath();
        if (strPath == null)
        {
            return null;
        }
        if (intUserID!= 0)
        {
            strPath += intUserID + "/";
        }
        else
        {
            strPath += "guest/";
        }
        File fileUserDir = new File(strPath);
        if (!fileUserDir.isDirectory()) fileUserDir.mkdirs();
        return strPath;
    }

    void loadUserInfo() {
        // Only a logged-in account gets a UserInfo, and its home folder is created first.
        if (isLogin()) {
            homeDirectory();
            userInfo = new UserInfo(intUserID);
        }
    }

    void loadUserInfo(UserBasicInfo info) {
        if (isLogin()) {
            homeDirectory();
            userInfo = new UserInfo(intUserID, info);
        }
    }

    public void registerWith(String phone, String token, String password, String verification_code, String invitationCode) {
        RegisterRequest request = new RegisterRequest();
        // The token argument is passed to the request only; strToken is left as it was.
        request.registerWith(phone, token, password, verification_code,invitationCode, new RegisterRequest.RegisterCompleteBlock() {
            @Override
            public void OnFinished(RegisterRequest request, Const.ErrorCode errorcode, String msg, int userID, UserBasicInfo basicInfo) {
                if (errorcode == Const.ErrorCode.kNoError) {
                    // On success the account type is reset, and the id is saved before
                    // loadUserInfo runs, because isLogin checks it. The notification carries a
                    // localized success message.
                    AccountManager.sharedManager().accountType = Const.AccountType.kUnknownAccount;
                    setintUserID(userID);
                    loadUserInfo(basicInfo);
                    HashMap<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put("code", errorcode);
                    userInfo.put("msg", StringHelper.ls(R.string.register_succeed));
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                    AppDelegate.getApp().updateDeviceTokenAfterLogin();
                } else {
                    // On failure the user info is dropped, and the server's message is posted with
                    // the error code.
                    UserAccount.this.userInfo = null;
                    HashMap<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put("msg", msg);
                    userInfo.put("code", errorcode);
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                }
            }
        });
    }

    /**
     * Password login follows the same success and failure steps as registerWith, but with a login
     * success message.
     */
    public void loginWith(String name, String passWord)
    {
        LoginRequest request = new LoginRequest();
        request.login(name,passWord, new LoginRequest.LoginCompleteBlock() {
            @Override
            public void OnFinished(LoginRequest request, Const.ErrorCode errorcode, String msg, int userID, UserBasicInfo basicInfo) {
                if(errorcode == Const.ErrorCode.kNoError)
                {
                    AccountManager.sharedManager().accountType= Const.AccountType.kUnknownAccount;
                    setintUserID(userID);
                    loadUserInfo(basicInfo);
                    HashMap<String , Object> userInfo = new HashMap<String , Object>();
                    userInfo.put("code", errorcode);
                    userInfo.put("msg", StringHelper.ls(R.string.login_succeed));
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                    AppDelegate.getApp().updateDeviceTokenAfterLogin();
                }
                else
                {
                    UserAccount.this.userInfo = null;
                    HashMap<String , Object> userInfo = new HashMap<String , Object>();
                    userInfo.put("msg", msg);
                    userInfo.put("code", errorcode);
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                }
            }
        });
    }

    /**
     * Phone-code login follows the same steps as password login.
     */
    public void loginWithPhone(String name, String verification_code)
    {
        LoginRequest request = new LoginRequest();
        request.loginWithPhone( name, verification_code, new LoginRequest.LoginCompleteBlock(){

            @Override
            public void OnFinished(LoginRequest request, Const.ErrorCode errorcode, String msg, int userID, UserBasicInfo basicInfo) {
                if(errorcode == Const.ErrorCode.kNoError)
                {
                    AccountManager.sharedManager().accountType= Const.AccountType.kUnknownAccount;
                    setintUserID(userID);
                    loadUserInfo(basicInfo);
                    HashMap<String , Object> userInfo = new HashMap<String , Object>();
                    userInfo.put("code", errorcode);
                    userInfo.put("msg",StringHelper.ls(R.string.login_succeed));
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                    AppDelegate.getApp().updateDeviceTokenAfterLogin();
                }
                else
                {
                    UserAccount.this.userInfo = null;
                    HashMap<String , Object> userInfo = new HashMap<String , Object>();
                    userInfo.put("msg", msg);
                    userInfo.put("code", errorcode);
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                }
            }
        });
    }

    public void loginWith3thAccount(String user_id, String token)
    {
        LoginRequest request = new LoginRequest();
        // Unlike the other login paths, this one keeps the account type set beforehand and sends
        // it with the request.
        request.loginWith3thAccount(user_id, token, AccountManager.sharedManager().accountType, new LoginRequest.LoginCompleteBlock() {

            @Override
            public void OnFinished(LoginRequest request, Const.ErrorCode errorcode, String msg, int userID, UserBasicInfo basicInfo) {
                if(errorcode == Const.ErrorCode.kNoError)
                {
                    setintUserID(userID);
                    loadUserInfo(basicInfo);
                    HashMap<String , Object> userInfo = new HashMap<String , Object>();
                    userInfo.put("code", errorcode);
                    userInfo.put("msg", StringHelper.ls(R.string.login_succeed));
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                    AppDelegate.getApp().updateDeviceTokenAfterLogin();
                }
                else
                {
                    UserAccount.this.userInfo = null;
                    HashMap<String , Object> userInfo = new HashMap<String , Object>();
                    userInfo.put("msg", msg);
                    userInfo.put("code", errorcode);
                    NotificationCenter.defaultCenter().postNotification("kAccountChanged", userInfo);
                }
            }
        });
    }

}

/*
 * Keeps one shared session object whose public fields mirror the current UserAccount. Every
 * getInstance call recopies them, and each setter writes to the account, recopies, then posts a
 * notification. Many fields are aliases of one value, and account, user and creditManager point at
 * a single AccountInfo. State the account does not hold (shop, wallet, credit application) lives
 * only here and is lost when onExit drops the instance. The static helpers keep a separate
 * UserInfo that outlives onExit.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.welbetia.address.SelectAddressNewActivity;
import com.welbetia.store.AppDelegate;
import com.welbetia.store.Const;
import com.welbetia.store.control.AccountManager;
import com.welbetia.store.control.UserAccount;
import com.welbetia.store.model.site.DormEntry;
import com.welbetia.store.model.site.Site;
import com.welbetia.store.ui.LoginActivity;
import com.welbetia.store.utility.NotificationCenter;

import java.util.HashMap;

/**
 * The session of the newer screens: a facade over control.UserAccount. getInstance() copies the
 * account's state into the fields, and the setters write through to the account.
 */
public class SessionManager {

    private static SessionManager instance;
    /**
     * This is static and onExit does not clear it, so delivery information survives onExit within
     * the same process.
     */
    private static UserInfo userInfo;

    public String token;
    /** the same token; register sends it as the client id */
    public String clientId;
    public int userId;
    public long uid;
    public String _string_uuid;

    public Site site;
    public Site dormSite;
    public DormEntry dorm;
    public DormEntry currentEntry;
    public DormEntry currentDorm;
    public DormEntry entryStatus;
    public DormEntry dormEntryStatus;
    public com.welbetia.store.model.user.UserInfo currentUser;

    /** the account (wallet, credit, profile); user and creditManager are the same object */
    public AccountInfo account = new AccountInfo();
    public AccountInfo user = account;
    public AccountInfo creditManager = account;
    public SessionManager session = this;

    private Shop shop;
    private WalletInfoResponse.WalletInfo walletInfo;
    private CreditApplyResponse.CreditApplyInfo creditApplyInfo;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        // Because it resyncs on every call, fields read right after getInstance reflect the
        // account at that moment. A reference kept from earlier can hold stale values until the
        // next call.
        instance.sync();
        return instance;
    }

    private void sync() {
        UserAccount current = UserAccount.currentAccount();
        // Every DormEntry field below points at the same curEntry. uid and _string_uuid are
        // derived from intUserID, so 42 gives uid 42 and "42".
        token = current.strToken;
        clientId = token;
        userId = current.intUserID;
        uid = userId;
        _string_uuid = String.valueOf(userId);
        site = current.curSite;
        dormSite = site;
        dorm = current.curEntry;
        currentEntry = dorm;
        currentDorm = dorm;
        entryStatus = dorm;
        dormEntryStatus = dorm;
        currentUser = current.userInfo;
    }

    public boolean isLoggedIn() {
        return UserAccount.currentAccount().isLogin();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** 获取新的 token，成功后发出 kTokenRefreshed */
    public void requestToken() {
        // This does not call sync, so token and clientId only change at the next getInstance or
        // setter call. The fetch, refresh and check methods all funnel here.
        UserAccount.currentAccount().updateToken();
    }

    public void fetchToken() {
        requestToken();
    }

    public void refreshToken() {
        requestToken();
    }

    public void checkLogin() {
        requestToken();
    }

    /** 打开登录页 */
    public void requireLogin() {
        Intent intent = new Intent(AppDelegate.getApp(), LoginActivity.class);
        // The flag is needed because the application context, not an activity, starts the login
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppDelegate.getApp().startActivity(intent);
    }

    public void login(String name, String password) {
        UserAccount.currentAccount().loginWith(name, password);
    }

    public void loginWithPhone(String phone, String code) {
        UserAccount.currentAccount().loginWithPhone(phone, code);
    }

    public void loginWithToken(String uid, String token) {
        UserAccount.currentAccount().loginWith3thAccount(uid, token);
    }

    public void register(String phone, String token, String password, String code, String inviteCode) {
        UserAccount.currentAccount().registerWith(phone, token, password, code, inviteCode);
    }

    public boolean isWechatBound() {
        return AccountManager.sharedManager().accountType == Const.AccountType.kWeixinAccount;
    }

    public void setSite(Site site) {
        UserAccount.currentAccount().setCurrentSite(site);
        // Syncs before posting, so observers that read the session see the new site.
        sync();
        NotificationCenter.defaultCenter().postNotification("kSiteChanged", site);
    }

    /** 换了宿舍（dormentry_id 不同）时才发出 kEntryChanged */
    public void setDormInfo(DormEntry entry) {
        DormEntry old = UserAccount.currentAccount().curEntry;
        // Two nulls count as unchanged, one null as changed, and otherwise only the ids are
        // compared. Ids 12 and 12 post nothing even if other fields differ, while 12 and 15 post
        // kEntryChanged. The old entry must be read before setCurrentEntry replaces it.
        boolean changed = old == null || entry == null ? old != entry : old.dormentry_id != entry.dormentry_id;
        UserAccount.currentAccount().setCurrentEntry(entry);
        sync();
        if (changed) {
            NotificationCenter.defaultCenter().postNotification("kEntryChanged", entry);
        }
    }

    public SessionManager getSession() {
        return this;
    }

    public AccountInfo getAccount() {
        return account;
    }

    /** 店铺信息；还没有加载时为当前宿舍（宿舍就是一家店） */
    public Shop getShop() {
        // The fallback is built anew on each call and not cached, and its contact is null. With
        // neither a shop nor a dorm, this returns null.
        if (shop == null && dorm != null) {
            Shop current = new Shop();
            current.id = dorm.dormentry_id;
            current.name = dorm.dorm_name;
            return current;
        }
        return shop;
    }

    public User getUser() {
        User user = new User();
        user.userId = String.valueOf(userId);
        // userId comes from the last sync, while the phone is read from the account object.
        user.phone = account.getProfile().getPhone();
        return user;
    }

    public WalletInfoResponse.WalletInfo getWalletInfo() {
        return walletInfo;
    }

    public void setWalletInfo(WalletInfoResponse.WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    public CreditApplyResponse.CreditApplyInfo getCreditApplyInfo() {
        return creditApplyInfo;
    }

    public void setCreditApplyInfo(CreditApplyResponse.CreditApplyInfo creditApplyInfo) {
        this.creditApplyInfo = creditApplyInfo;
    }

    /** 加载当前用户的店铺信息 */
    public void loadShopInfo(final RequestCallback<Shop> callback) {
        HashMap<String, String> params = ApiClient.defaultParams();
        // Wraps the caller's callback so that a successful result is cached in shop first, making
        // later getShop calls return it instead of the dorm fallback. An error leaves any earlier
        // shop in place. callback must be non-null because its context is read here.
        ApiClient.request(ApiClient.newRequestTag(), ApiRequest.create(params, "shop/info", ApiRequest.GET), Shop.class,
                new RequestCallback<Shop>(callback.context, false) {
                    @Override
                    protected void onSuccess(Shop result) {
                        shop = result;
                        callback.onSuccess(result);
                    }

                    @Override
                    protected void onError(RequestError error) {
                        callback.onError(error);
                    }
                });
    }

    /** 退出应用时释放登录状态，下次使用时重新读取 */
    public static void onExit() {
        // Clearing instance makes the next getInstance build a fresh object, which drops shop,
        // wallet and credit data.
        UserAccount.shutdown();
        instance = null;
    }

    /** 收货信息（地区、学校、地址），本次运行中有效 */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        UserAccount current = UserAccount.currentAccount();
        // The id is overwritten on every call, but the name only when the account has basic info,
        // so an earlier name can remain.
        userInfo.getAccount().id = current.intUserID;
        if (current.userInfo != null && current.userInfo.getBasicInfo() != null) {
            userInfo.getAccount().name = current.userInfo.getBasicInfo().userName;
        }
        return userInfo;
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static boolean isValid(UserInfo user) {
        // Valid means non-null with a positive account id; a user with id 0 fails.
        return user != null && user.getAccount().getId() > 0;
    }

    /** 打开地址选择页，结果以 "extra_data" 返回 */
    public static void openAddressEditor(Activity activity) {
        // Uses request code 1001 and passes 1 as the third argument, so the caller's
        // onActivityResult must match 1001.
        SelectAddressNewActivity.startForResult(activity, 1001, 1);
    }
}

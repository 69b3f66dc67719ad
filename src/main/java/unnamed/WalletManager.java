/*
 * Lazily created singleton that fetches the wallet info for a logged-in user and stores it on the
 * session. Calls made while logged out do nothing, and only the success path is handled here.
 */
package unnamed;

/**
 * 钱包信息（credit_pay/account_info）：登录后获取，保存在 SessionManager 中。
 */
public class WalletManager {

    private static WalletManager instance;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized WalletManager getInstance() {
        if (instance == null) {
            instance = new WalletManager();
        }
        return instance;
    }

    public void refresh() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        ApiClient.request("credit_pay/account_info", WalletInfoResponse.WalletInfo.class, ApiClient.baseParams(),
                new RequestCallback<WalletInfoResponse.WalletInfo>(null, false) {
                    @Override
                    protected void onSuccess(WalletInfoResponse.WalletInfo result) {
                        SessionManager.getInstance().setWalletInfo(result);
                    }
                });
    }
}

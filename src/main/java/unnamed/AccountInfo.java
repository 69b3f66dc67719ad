/*
 * Holds the logged-in user's account state in memory. That state is a profile with a phone number,
 * plus two cached results from separate API calls. refresh starts both requests at once and fills
 * each field in its own success callback, so the two can complete in either order. Only the credit
 * result is also broadcast as kCreditCardInfoNotification. Until a result arrives, its getter
 * returns null, and the derived getters return null or false.
 */
package unnamed;

import com.welbetia.store.utility.NotificationCenter;

/**
 * 登录用户的账户：白花花额度（credit_pay/account_info）、信用卡开通信息（creditcard/open_result）和手机号。
 * 取到的数据缓存在这里，clear() 清空后 refresh() 重新获取。
 */
public class AccountInfo {

    /** 用户资料 */
    public static class Profile {
        public String phone;

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Created eagerly, so getProfile never returns null.
     */
    public Profile userInfo = new Profile();

    private CreditCardInfo.Detail creditInfo;
    private CreditCardResponse.CreditCardInfo creditCardInfo;

    public Profile getProfile() {
        return userInfo;
    }

    public void setPhone(String phone) {
        userInfo.phone = phone;
    }

    public CreditCardInfo.Detail getCreditInfo() {
        return creditInfo;
    }

    public CreditCardInfo.Detail getCredit() {
        return creditInfo;
    }

    public void setCreditInfo(CreditCardInfo.Detail creditInfo) {
        this.creditInfo = creditInfo;
    }

    public CreditCardResponse.CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardResponse.CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    /**
     * Returns null until the card data has been fetched.
     */
    public CreditCardResponse.CreditCardInfo.ApplyForm getApplyForm() {
        return creditCardInfo == null ? null : creditCardInfo.getApplyForm();
    }

    /**
     * Returns false both when no card data is cached yet and when the cached data has no pay
     * password.
     */
    public boolean hasPayPassword() {
        return creditCardInfo != null && creditCardInfo.hasPayPassword();
    }

    public void refreshCreditInfo(RequestCallback<SpendAccountInfo> callback) {
        ApiClient.request("credit_pay/account_info", SpendAccountInfo.class, ApiClient.baseParams(), callback);
    }

    public void fetchCreditCardInfo(RequestCallback<CreditCardResponse> callback) {
        ApiClient.request(2071, ApiRequest.create(ApiClient.baseParams(), "creditcard/open_result", ApiRequest.GET), CreditCardResponse.class, callback);
    }

    public void clear() {
        creditInfo = null;
        creditCardInfo = null;
    }

    public void refresh() {
        refreshCreditInfo(new RequestCallback<SpendAccountInfo>(null, false) {
            @Override
            protected void onSuccess(SpendAccountInfo result) {
                // SpendAccountInfo is stored as a CreditCardInfo.Detail, so it must be that type.
                // Observers then get the same object.
                setCreditInfo(result);
                NotificationCenter.defaultCenter().postNotification("kCreditCardInfoNotification", result);
            }
        });
        fetchCreditCardInfo(new RequestCallback<CreditCardResponse>(null, false) {
            @Override
            protected void onSuccess(CreditCardResponse result) {
                // Only the data part of the response is cached.
                setCreditCardInfo(result.getData());
            }
        });
    }

    /**
     * 检查当前用户能否申请零食盒：登录的用户可以。
     */
    public void verify(LoginCheckListener listener) {
        // Answers at once, on the caller's thread, from the session's login state.
        listener.onVerified(SessionManager.getInstance().isLoggedIn());
    }
}

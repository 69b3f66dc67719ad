/*
 * getLimit reads the credit limit from the base Detail.
 */
package unnamed;

/**
 * 钱包信息：与 credit_pay/account_info 相同的数据，额度即 credit_limit。
 */
public class WalletInfoResponse {

    public static class WalletInfo extends CreditCardInfo.Detail {

        public float getLimit() {
            return getCreditLimit();
        }
    }
}

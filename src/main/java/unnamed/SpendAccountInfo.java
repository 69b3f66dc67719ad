package unnamed;

/**
 * credit_pay/account_info 的返回：用户的白花花账户。
 */
public class SpendAccountInfo extends CreditCardInfo.Detail {
}

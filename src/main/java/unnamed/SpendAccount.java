package unnamed;

/**
 * 白花花账户的开通状态（credit_pay/account_info 的 status）。
 */
public class SpendAccount {

    public enum OpenStatus {
        notOpened, opened, frozen, closed, noLimit, overdue;

        public static OpenStatus fromCode(int code) {
            return code >= 0 && code < values().length ? values()[code] : notOpened;
        }
    }
}

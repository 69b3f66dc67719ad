/*
 * Holder types for the apply eligibility response. CreditApplyInfo wraps a Detail whose available
 * flag tells whether applying is allowed; when that flag is never set it is false.
 */
package unnamed;

import java.io.Serializable;

/**
 * 开通钱包的申请资格。
 */
public class CreditApplyResponse {

    public static class CreditApplyInfo implements Serializable {
        private Detail detail;

        public Detail getDetail() {
            return detail;
        }

        public static class Detail implements Serializable {
            private boolean available;

            public boolean isAvailable() {
                return available;
            }
        }
    }
}

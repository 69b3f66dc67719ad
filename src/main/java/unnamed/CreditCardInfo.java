/*
 * Data holder for the wallet account. Only the nested Detail has fields; they are read through
 * getters, and underscore JSON names are mapped by SerializedName. Fields that are never set keep
 * Java defaults: 0 for numbers and null for strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 钱包账户信息：Detail 是 credit_pay/account_info 返回的 data。
 */
public class CreditCardInfo {

    public static class Detail implements Serializable {
        /* 开通状态：0 未开通，1 已开通，2/3 冻结，4 无额度，5 逾期 */
        private int status;
        /* 已开通时：0 新账户，1 待还款，2 正常，3 有通知 */
        @SerializedName("sub_status")
        private int subStatus;
        @SerializedName("credit_limit")
        private float creditLimit;
        @SerializedName("available_amount")
        private float availableAmount;
        private float balance;
        @SerializedName("repayment_fee")
        private float repaymentFee;
        @SerializedName("repayment_due")
        private String repaymentDue;
        /* 逾期天数 */
        private int days;
        @SerializedName("notice_number")
        private int noticeNumber;
        @SerializedName("card_no")
        private String cardNo;

        public int getStatus() {
            return status;
        }

        /**
         * Read together with status, since these codes apply only to an opened account.
         */
        public int getSubStatus() {
            return subStatus;
        }

        public float getCreditLimit() {
            return creditLimit;
        }

        public float getAvailableAmount() {
            return availableAmount;
        }

        /* 可申请提现的最大金额 */
        public float getMaxAmount() {
            // Returns the same field as getAvailableAmount, so the withdrawal cap always equals
            // the available amount.
            return availableAmount;
        }

        public float getBalance() {
            return balance;
        }

        public float getRepaymentFee() {
            return repaymentFee;
        }

        public String getRepaymentDue() {
            return repaymentDue;
        }

        public int getDays() {
            return days;
        }

        public int getNoticeNumber() {
            return noticeNumber;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}

/*
 * Gson-mapped reply that holds the wallet's credit card state under data: status, bill state,
 * overdue flag, contact, both limits, whether a pay password exists, and the last submitted
 * application form. Every field is exposed only through getters, so nothing here changes after
 * parsing. CreditCardInfo and ApplyForm are Serializable, and the info object is also passed as
 * notification data to CreditCardInfoObserver.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 信用卡（钱包）开通状态与额度：creditcard/apply_open、creditcard/open_result 的返回。
 */
public class CreditCardResponse extends BaseResult {

    /**
     * Null when the reply has no data field, which is why CreditCardInfoCallback checks it before
     * reading the status.
     */
    private CreditCardInfo data;

    public CreditCardInfo getData() {
        return data;
    }

    /**
     * JSON names that differ from the field names are mapped with SerializedName. Fields missing
     * from the JSON keep Java defaults: 0 for status and billState, false for the flags, null for
     * strings and applyForm.
     */
    public static class CreditCardInfo implements Serializable {
        /* 0 未开通，1 已开通，4 无额度，5 待确认，其他为审核中 */
        private int status;
        /* 账单状态：0 无账单，1 已出账，2 未还清，3 已还清 */
        @SerializedName("bill_state")
        private int billState;
        /**
         * Read as a plain boolean; an absent overdue key reads as not overdue.
         */
        private boolean overdue;
        /* 客服联系方式 */
        private String contact;
        /**
         * Both limits are floats taken directly from total_limit and available_limit. Nothing here
         * keeps the available limit within the total.
         */
        @SerializedName("total_limit")
        private float totalLimit;
        @SerializedName("available_limit")
        private float availableLimit;
        @SerializedName("has_pay_password")
        private boolean hasPayPassword;
        /* 上次提交的开通申请 */
        @SerializedName("apply_form")
        private ApplyForm applyForm;

        public int getStatus() {
            return status;
        }

        public int getBillState() {
            return billState;
        }

        public boolean isOverdue() {
            return overdue;
        }

        public String getContact() {
            return contact;
        }

        public float getTotalLimit() {
            return totalLimit;
        }

        public float getAvailableLimit() {
            return availableLimit;
        }

        public boolean hasPayPassword() {
            return hasPayPassword;
        }

        public ApplyForm getApplyForm() {
            return applyForm;
        }

        /**
         * Every form field, including year, stays as the string the server sent; nothing is parsed
         * or checked here.
         */
        public static class ApplyForm implements Serializable {
            @SerializedName("id_card")
            private String idCard;
            private String name;
            private String year;
            private String education;
            @SerializedName("contact_name")
            private String contactName;
            @SerializedName("contact_phone")
            private String contactPhone;
            private String email;

            public String getIdCard() {
                return idCard;
            }

            public String getName() {
                return name;
            }

            public String getYear() {
                return year;
            }

            public String getEducation() {
                return education;
            }

            public String getContactName() {
                return contactName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getEmail() {
                return email;
            }
        }
    }
}

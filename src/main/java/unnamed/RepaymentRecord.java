/*
 * Gson model for the creditcard/installment_record reply. Its info object holds the record id, the
 * total amount, the repaid and total instalment counts, and the list of repayments.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.net.result.RepaymentInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 一笔分期的还款进度（creditcard/installment_record 的返回）。
 */
public class RepaymentRecord {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info implements Serializable {
        /**
         * SerializedName maps the server's JSON keys onto these field names. repayments has no
         * annotation, so its JSON key must be repayments itself.
         */
        @SerializedName("installment_id")
        private int recordId;
        @SerializedName("installment_amount")
        private float totalAmount;
        @SerializedName("repayment_number")
        private int repaidCount;
        @SerializedName("installment_number")
        private int totalCount;
        private List<RepaymentInfo> repayments;

        public int getRecordId() {
            return recordId;
        }

        public float getTotalAmount() {
            return totalAmount;
        }

        public int getRepaidCount() {
            return repaidCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<RepaymentInfo> getRepayments() {
            return repayments;
        }
    }
}

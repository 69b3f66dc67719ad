/*
 * Gson model of the installment plans offered for a bill. Each plan holds its period count and fee
 * figures, and SerializedName maps the snake_case JSON keys onto the camelCase fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * creditcard/bills_installment_select 的返回：账单可选的分期方案。
 */
public class InstalmentPlansResponse {

    private List<InstalmentPlan> plans;

    public List<InstalmentPlan> getPlans() {
        return plans;
    }

    /**
     * Fields absent from the JSON keep their Java defaults, 0 or 0f.
     */
    public static class InstalmentPlan {
        private int period;
        @SerializedName("fee_per_period")
        private float feePerPeriod;
        private float fee;
        @SerializedName("first_pay")
        private float firstPay;
        private float interest;
        @SerializedName("total_fee")
        private float totalFee;

        public int getPeriod() {
            return period;
        }

        public float getFeePerPeriod() {
            return feePerPeriod;
        }

        public float getFee() {
            return fee;
        }

        public float getFirstPay() {
            return firstPay;
        }

        public float getInterest() {
            return interest;
        }

        public float getTotalFee() {
            return totalFee;
        }
    }
}

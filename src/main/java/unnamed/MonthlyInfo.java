/*
 * Serializable installment option read by Gson: stage_id and monthly_payment map to camel-case
 * fields, and months maps by its own name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 提现的一种分期：期数与每月还款额。
 */
public class MonthlyInfo implements Serializable {

    @SerializedName("stage_id")
    private int stageId;
    private int months;
    @SerializedName("monthly_payment")
    private float monthlyPayment;

    public int getStageId() {
        return stageId;
    }

    public int getMonths() {
        return months;
    }

    public float getMonthlyPayment() {
        return monthlyPayment;
    }
}

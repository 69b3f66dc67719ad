/*
 * Gson model of the installment options, as MonthlyInfo entries, offered for a chosen amount.
 */
package unnamed;

import java.util.ArrayList;

/**
 * creditcard/encashment/installment_select 的返回：所选金额的各种分期。
 */
public class InstallmentSelectResult {

    private ArrayList<MonthlyInfo> installments;

    public ArrayList<MonthlyInfo> getInstallments() {
        return installments;
    }
}

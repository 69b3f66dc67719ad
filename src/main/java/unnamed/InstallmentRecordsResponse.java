/*
 * Gson model of one page of installment records; each record reuses the repayment-record info
 * fields.
 */
package unnamed;

import java.util.List;

/**
 * creditcard/installment_records 的返回：一页分期记录。
 */
public class InstallmentRecordsResponse {

    private List<InstallmentRecord> records;

    public List<InstallmentRecord> getRecords() {
        return records;
    }

    public static class InstallmentRecord extends RepaymentRecord.Info {
    }
}

/*
 * Response body of consume_bill_detail; getData is null when the data key is missing.
 */
package unnamed;

/**
 * creditcard/consume_bill_detail 的返回。
 */
public class BillDetailResponse {

    private BillInfo data;

    public BillInfo getData() {
        return data;
    }
}

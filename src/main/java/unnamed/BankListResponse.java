/*
 * Response body of the bank list request; getBanks returns null if the banks field was never
 * filled.
 */
package unnamed;

import java.util.List;

/**
 * creditcard/bank_list 的返回。
 */
public class BankListResponse {

    private List<Bank> banks;

    public List<Bank> getBanks() {
        return banks;
    }
}

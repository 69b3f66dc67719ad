/*
 * Gson reply wrapper that adds a BankCard data field to BaseResult.
 */
package unnamed;

/**
 * creditcard/bank_card/info 的返回：已绑定的储蓄卡，未绑定时为空。
 */
public class BankCardInfoResponse extends BaseResult {

    private BankCard data;

    public BankCard getData() {
        return data;
    }
}

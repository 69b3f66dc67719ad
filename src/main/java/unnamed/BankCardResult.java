/*
 * Gson reply wrapper with the same shape: BaseResult plus a BankCard in data.
 */
package unnamed;

/**
 * creditcard/bank_card/update 的返回：保存后的储蓄卡。
 */
public class BankCardResult extends BaseResult {

    private BankCard data;

    public BankCard getData() {
        return data;
    }
}

package unnamed;

/**
 * creditcard/encashment/installment_apply 的返回。
 */
public class InstallmentApplyResult extends BaseResult {
}

package unnamed;

/**
 * creditcard/bills_installment 的返回。
 */
public class InstalmentResponse extends BaseResult {
}

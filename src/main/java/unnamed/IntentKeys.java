/*
 * Extra names for the payment-result page. The order keys alias the values in Const, so both names
 * read the same extra.
 */
package unnamed;

import com.welbetia.store.Const;

/**
 * 支付结果页的 Intent 参数名。订单号、类型和金额就是 Const.EXTRA_ORDER_ID/TYPE/AMOUNT。
 */
public class IntentKeys {
    /**
     * The remaining keys are literal strings. Each must differ from the others and from the Const
     * values, or their extras overwrite each other in the Intent.
     */
    public static final String TITLE = "title";
    public static final String ORDER_SN = Const.EXTRA_ORDER_ID;
    public static final String ORDER_TYPE = Const.EXTRA_ORDER_TYPE;
    public static final String AMOUNT = Const.EXTRA_ORDER_AMOUNT;
    public static final String PAY_CHANNEL = "pay_channel";
    public static final String PAY_TYPE = "pay_type";
    public static final String SHARE_INFOS = "share_infos";
    public static final String IMAGE_URL = "image_url";
    public static final String USE_DISCOUNT = "use_discount";
    public static final String DISCOUNT_AMOUNT = "discount_amount";
    public static final String NEED_PAY_PASSWORD = "need_pay_password";
}

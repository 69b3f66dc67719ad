/*
 * Receives the success page's recommendation list with an error code, plus show or hide changes.
 */
package unnamed;

import java.util.List;

/**
 * 支付成功页的推荐列表回调。
 */
public interface PaymentCallback {
    void onItemsLoaded(List<PaymentResult.PaymentResultItem> list, int errCode);

    void onStateChanged(boolean show);
}

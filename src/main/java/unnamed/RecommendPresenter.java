/*
 * Loads the recommendation list for the payment success page and reports through PaymentCallback.
 * It calls onStateChanged(true) before the request and onStateChanged(false) when the request
 * ends. It then calls onItemsLoaded with the items and 0 on success, or with null and 1 on error.
 */
package unnamed;

import com.welbetia.store.AppDelegate;

import java.util.Map;

/**
 * 支付成功页的推荐列表（order/recommend）。
 */
public class RecommendPresenter {
    private PaymentCallback callback;

    public RecommendPresenter(PaymentCallback callback) {
        this.callback = callback;
    }

    public void load(Object accountId, int type) {
        Map<String, String> params = ApiParams.buildBaseParams();
        params.put("account_id", String.valueOf(accountId));
        params.put("type", String.valueOf(type));
        callback.onStateChanged(true);
        ApiClient.request(1030, ApiRequest.create(params, "order/recommend", ApiRequest.GET), PaymentResult.class,
                new RequestCallback<PaymentResult>(AppDelegate.getApp(), false) {
                    @Override
                    protected void onSuccess(PaymentResult result) {
                        callback.onStateChanged(false);
                        callback.onItemsLoaded(result.getItems(), 0);
                    }

                    @Override
                    protected void onError(RequestError error) {
                        callback.onStateChanged(false);
                        callback.onItemsLoaded(null, 1);
                    }
                });
    }
}

/*
 * Drives the store confirm-order screen through OrderConfirmView. Both requests send the base
 * parameters plus the shop id. The price load is wrapped in onLoadingStart and onLoadFinished
 * before the summary is shown. Submitting posts the contact fields, then reports either the new
 * order or the error text.
 */
package unnamed;

import java.util.HashMap;

/**
 * 便利店确认订单：加载价格（store/order/price）和提交订单（store/order/new）
 */
public class OrderConfirmPresenter {
    private OrderConfirmView view;

    public OrderConfirmPresenter(OrderConfirmView view) {
        this.view = view;
    }

    public void loadOrderPrice(int shopId) {
        // Called before the request so the view can show its loading state while the price loads.
        view.onLoadingStart();
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("shop_id", String.valueOf(shopId));
        ApiClient.request("store/order/price", OrderPriceContract.OrderPriceSummary.class, params,
                new RequestCallback<OrderPriceContract.OrderPriceSummary>(view.getActivity()) {
                    @Override
                    protected void onSuccess(OrderPriceContract.OrderPriceSummary result) {
                        // The load is marked finished before the summary is handed over, so the
                        // view has left its loading state when it draws the prices.
                        view.onLoadFinished(true);
                        view.onPriceLoaded(result);
                    }

                    @Override
                    protected void onError(RequestError error) {
                        view.onLoadFinished(false);
                        // The view is notified first; super then runs the default error handling.
                        super.onError(error);
                    }
                });
    }

    /**
     * Values are put in as given. shippingAddressId is sent under the key address_id, and a null
     * string is stored in the map as null.
     */
    public void submitOrder(int shopId, int shippingAddressId, String name, String address, String phone, String remark) {
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("shop_id", String.valueOf(shopId));
        params.put("address_id", String.valueOf(shippingAddressId));
        params.put("name", name);
        params.put("address", address);
        params.put("phone", phone);
        params.put("remark", remark);
        ApiClient.post("store/order/new", OrderResult.class, params, new RequestCallback<OrderResult>(view.getActivity(), false) {
            @Override
            protected void onSuccess(OrderResult result) {
                // refreshOrder runs on both outcomes, before the result or the toast is delivered.
                view.refreshOrder();
                view.onOrderSubmitted(result);
            }

            @Override
            protected void onError(RequestError error) {
                view.refreshOrder();
                view.showToast(error.getMessage());
            }
        });
    }
}

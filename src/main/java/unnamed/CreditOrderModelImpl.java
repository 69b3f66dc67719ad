/*
 * Sends the four credit order requests through ApiClient. Each builds its parameters from
 * ApiParams.orderInfo(orderSn), picks the endpoint and HTTP method, and names the class the reply
 * is parsed into. The detail request is a GET with an extra order_type. The cancel, refund and
 * confirm actions are POSTs whose replies are parsed only as BaseResult.
 */
package unnamed;

import java.util.HashMap;

/**
 * 信用订单的请求。
 */
public class CreditOrderModelImpl implements CreditOrderModel {

    @Override
    public void loadOrderDetail(String orderSn, int orderType, RequestCallback<OrderDetail> callback) {
        HashMap<String, String> params = ApiParams.orderInfo(orderSn);
        // order_type is sent as text, so orderType 2 becomes "2" added to the map that orderInfo
        // returned.
        params.put("order_type", String.valueOf(orderType));
        // Each of the four requests passes its own number as the first argument to
        // ApiClient.request.
        ApiClient.request(2040, ApiRequest.create(params, "creditcard/order/info", ApiRequest.GET), OrderDetail.class, callback);
    }

    @Override
    public void cancelOrder(String orderSn, RequestCallback<BaseResult> callback) {
        // Same parameters as the detail request, minus order_type.
        ApiClient.request(2041, ApiRequest.create(ApiParams.orderInfo(orderSn), "creditcard/order/cancel", ApiRequest.POST), BaseResult.class, callback);
    }

    @Override
    public void applyRefund(String orderSn, RequestCallback<BaseResult> callback) {
        ApiClient.request(2042, ApiRequest.create(ApiParams.orderInfo(orderSn), "creditcard/order/refund", ApiRequest.POST), BaseResult.class, callback);
    }

    @Override
    public void confirmReceipt(String orderSn, RequestCallback<BaseResult> callback) {
        ApiClient.request(2043, ApiRequest.create(ApiParams.orderInfo(orderSn), "creditcard/order/confirm", ApiRequest.POST), BaseResult.class, callback);
    }
}

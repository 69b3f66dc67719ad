/*
 * Fetches one order's details, picking the box endpoint when isBoxOrder is true, and delivers an
 * OrderResult to the callback.
 */
package unnamed;

/**
 * 订单详情请求：普通订单 order/info，零食盒订单 box/order/info
 */
public class OrderRequester {

    public void requestOrderDetail(String orderSn, boolean isBoxOrder, LoadCallback callback) {
        ApiClient.request(isBoxOrder ? "box/order/info" : "order/info", OrderResult.class, ApiParams.orderInfo(orderSn), callback);
    }
}

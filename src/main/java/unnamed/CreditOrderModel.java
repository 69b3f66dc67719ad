/*
 * Contract for credit order requests. Each method sends one request keyed by the order number and
 * reports through the given callback.
 */
package unnamed;

/**
 * 信用订单的数据：详情、取消、申请退款、确认收货。
 */
public interface CreditOrderModel {

    /**
     * Only the detail request takes orderType.
     */
    void loadOrderDetail(String orderSn, int orderType, RequestCallback<OrderDetail> callback);

    void cancelOrder(String orderSn, RequestCallback<BaseResult> callback);

    void applyRefund(String orderSn, RequestCallback<BaseResult> callback);

    void confirmReceipt(String orderSn, RequestCallback<BaseResult> callback);
}

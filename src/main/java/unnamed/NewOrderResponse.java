/*
 * Gson body of a dorm order-creation response, holding the created order.
 */
package unnamed;

/**
 * dorm/order/new 的返回数据：新建的订单。
 */
public class NewOrderResponse {
    public DormOrder order;
}

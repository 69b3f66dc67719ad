/*
 * Order creation response. order is null when none was set.
 */
package unnamed;

/**
 * elemeapi/eleme/order/create 的结果：新建的订单。
 */
public class CreateOrderResponse {
    private OrderResult order;

    public OrderResult getOrder() {
        return order;
    }
}

/*
 * Result of the drink order info request, carrying one order's detail.
 */
package unnamed;

/**
 * drink/order/info 的结果：订单详情
 */
public class DrinkOrderResponse extends BaseResult {
    private DrinkOrder order;

    public DrinkOrder getOrder() {
        return order;
    }
}

/*
 * Holds one order; getOrder returns it unchanged, null if never set.
 */
package unnamed;

/**
 * elemeapi/eleme/order/info 的结果。
 */
public class ElemeOrderResponse {
    private ElemeOrder order;

    public ElemeOrder getOrder() {
        return order;
    }
}

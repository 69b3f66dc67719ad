/*
 * Read-only row: getters only, no setters; Serializable allows Java serialization of rows.
 */
package unnamed;

import java.io.Serializable;

/**
 * 外卖订单或购物车的一行：菜品或附加费。
 */
public class ElemeOrderItem implements Serializable {
    private String name;
    private float price;
    private int quantity;
    private float total;

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Stored total, not recomputed here from price times quantity.
     */
    public float getTotal() {
        return total;
    }
}

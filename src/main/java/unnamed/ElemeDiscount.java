/*
 * One takeout discount, a name and an amount; getTitle returns the same name as getName.
 */
package unnamed;

import java.io.Serializable;

/**
 * 外卖优惠。
 */
public class ElemeDiscount implements Serializable {
    private String name;
    private float amount;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public float getAmount() {
        return amount;
    }
}

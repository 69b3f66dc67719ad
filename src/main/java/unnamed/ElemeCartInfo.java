/*
 * Holds a takeout cart that the server has already priced, as read-only data: item lines,
 * extra-fee lines, discounts, delivery fee, total and the offered delivery times. Nothing here
 * computes a price, so the total is shown exactly as received.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器算好的外卖购物车：菜品、附加费、优惠、配送费、总价和可选送达时间。
 */
public class ElemeCartInfo implements Serializable {
    /**
     * Delivery time choices as display strings.
     */
    private String[] deliveryTimes;
    private float totalPrice;
    private float deliveryFee;
    private List<ElemeOrderItem> items;
    private List<ElemeOrderItem> extraFees;
    private List<ElemeDiscount> discounts;
    private String cartContent;

    public String[] getDeliveryTimes() {
        return deliveryTimes;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public List<ElemeOrderItem> getItems() {
        return items;
    }

    public List<ElemeOrderItem> getExtraFees() {
        return extraFees;
    }

    public List<ElemeDiscount> getDiscounts() {
        return discounts;
    }

    public String getCartContent() {
        return cartContent;
    }
}

/*
 * Read-only takeout order detail: restaurant and rider phone numbers, delivery contact and
 * address, food and fee lines, discounts, total and payment text. There are no setters, so values
 * arrive only through deserialization. The status code drives the detail screen: the status holder
 * offers payment only when it is 0 and otherwise offers a call, while statusText is the label
 * shown.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单详情。status：0 待支付，-5 退款中，其他为已支付后的各状态（statusText 是显示文字）。
 */
public class ElemeOrder implements Serializable {
    private String orderId;
    private String orderSn;
    /**
     * Compared only against 0 by the status holder, so -5 and every other value get the call
     * action.
     */
    private int status;
    private String statusText;
    private String restaurantName;
    private String restaurantImage;
    /**
     * Passed as-is to the call action when the order is not awaiting payment.
     */
    private String[] restaurantPhones;
    private String[] riderPhones;
    private String contactName;
    private String phone;
    private String address;
    /**
     * The address block shows this on its own line only when it is non-null and non-empty.
     */
    private String deliverTime;
    /**
     * Same rule as the delivery time: an empty remark adds no line.
     */
    private String remark;
    /**
     * Food lines and fee lines share the same line type, each with name, price, quantity and
     * total.
     */
    private List<ElemeOrderItem> foods;
    private List<ElemeOrderItem> fees;
    private List<ElemeDiscount> discounts;
    /**
     * Order total as sent; it is not rebuilt from the lines here.
     */
    private float totalPrice;
    private String payInfo;
    private String payDescription;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getRestaurantImage() {
        return restaurantImage;
    }

    public String[] getRestaurantPhones() {
        return restaurantPhones;
    }

    public String[] getRiderPhones() {
        return riderPhones;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getRemark() {
        return remark;
    }

    public List<ElemeOrderItem> getFoods() {
        return foods;
    }

    public List<ElemeOrderItem> getFees() {
        return fees;
    }

    public List<ElemeDiscount> getDiscounts() {
        return discounts;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayDescription() {
        return payDescription;
    }
}

/*
 * Read-only model of a drink order detail. It holds three identifiers, the status with its text
 * and note, the paid, payable and total amounts, the coupon count, payment method, remark, shop
 * phone, creation and pay times, share infos, products, extras and discounts. Nothing is computed
 * here; each getter returns its stored field, so any list may be null when absent.
 */
package unnamed;

import com.welbetia.store.model.good.OrderItem;
import com.welbetia.store.net.result.ShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮品订单详情（drink/order/info）
 */
public class DrinkOrder {
    /**
     * orderId, orderSn and orderNo are kept as separate strings, and nothing here links one to
     * another.
     */
    private String orderId;
    private String orderSn;
    private String orderNo;
    private String name;
    private int status;
    private String statusText;
    private String statusNote;
    /**
     * The three amounts are independent fields. Nothing here derives payable from total or checks
     * paid against either.
     */
    private float paidAmount;
    private float payableAmount;
    private float totalAmount;
    private int couponCount;
    private String paymentMethod;
    private String remark;
    private String shopPhone;
    private String description;
    /**
     * Both times are longs. DateUtil.format(long, pattern) treats values below 10^11 as seconds
     * and larger ones as milliseconds, so either unit formats correctly there.
     */
    private long createdTime;
    private long payTime;
    private ArrayList<ShareInfo> shareInfos;
    /**
     * Products are ElemeOrderItem, the type DrinkGoodsAdapter lists, so this list can be passed to
     * that adapter directly.
     */
    private List<ElemeOrderItem> products;
    /**
     * Extras use the general OrderItem type, unlike the products above.
     */
    private List<OrderItem> extras;
    private List<ElemeDiscount> discounts;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatusNote() {
        return statusNote;
    }

    public float getPaidAmount() {
        return paidAmount;
    }

    public float getPayableAmount() {
        return payableAmount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public String getDescription() {
        return description;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public ArrayList<ShareInfo> getShareInfos() {
        return shareInfos;
    }

    public List<ElemeOrderItem> getProducts() {
        return products;
    }

    public List<OrderItem> getExtras() {
        return extras;
    }

    public List<ElemeDiscount> getDiscounts() {
        return discounts;
    }
}

/*
 * Carries one order as Gson decodes it: @SerializedName maps the snake_case keys, while items,
 * address, phone and remark use their field names as keys. Every field is read-only through a
 * getter, and a key missing from the response leaves its field at null, 0 or 0L. Being
 * Serializable lets the order travel in an Intent or Bundle, which works only if OrderItem,
 * ElemeDiscount and ShareInfo are Serializable too whenever those lists hold elements.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.model.good.OrderItem;
import com.welbetia.store.net.result.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * An order as the order requests return it (order/new, order/info, Eleme order/create): status,
 * items, fees, amounts, delivery and payment fields.
 */
public class OrderResult implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_sn")
    private String orderSn;
    /**
     * Status and pay codes stay raw ints; statusText and statusNote carry the text shown for them.
     */
    @SerializedName("order_status")
    private int orderStatus;
    @SerializedName("status_text")
    private String statusText;
    @SerializedName("status_note")
    private String statusNote;
    @SerializedName("pay_status")
    private int payStatus;
    @SerializedName("pay_method")
    private int payMethod;
    /**
     * Kept as a float and returned unrounded; the order list formats it to two decimals, so 12.5
     * shows as ￥12.50.
     */
    @SerializedName("total_price")
    private float totalPrice;
    @SerializedName("create_time")
    private long createTime;
    private List<OrderItem> items;
    @SerializedName("extra_items")
    private List<OrderItem> extraItems;
    @SerializedName("fee_items")
    private List<ElemeDiscount> feeItems;
    @SerializedName("share_infos")
    private List<ShareInfo> shareInfos;
    private String address;
    private String phone;
    private String remark;
    @SerializedName("pay_subject")
    private String paySubject;
    @SerializedName("pay_body")
    private String payBody;
    /**
     * A separate key from pay_body; each getter returns its own value as sent, with no fallback
     * between them.
     */
    @SerializedName("box_pay_body")
    private String boxPayBody;
    @SerializedName("pay_extra")
    private String payExtra;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatusNote() {
        return statusNote;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public List<OrderItem> getExtraItems() {
        return extraItems;
    }

    public List<ElemeDiscount> getFeeItems() {
        return feeItems;
    }

    public List<ShareInfo> getShareInfos() {
        return shareInfos;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getPaySubject() {
        return paySubject;
    }

    public String getPayBody() {
        return payBody;
    }

    public String getBoxPayBody() {
        return boxPayBody;
    }

    public String getPayExtra() {
        return payExtra;
    }
}

/*
 * Gson model of an order detail. @SerializedName maps snake_case JSON keys, and fields without it
 * use their own names. Several getters return the same field under two names, such as status and
 * statusCode, payAmount and price, and payDeadline and deadline, so renaming a field affects both
 * readers. Besides plain accessors, the class derives a status colour, formats times and names a
 * delivery type.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.R;
import com.welbetia.store.net.result.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分期/信用订单详情（creditcard/order/info 的 data）。两个详情页用两套名字读同样的字段。
 * 状态：0 待付款，1/2 待发货，3 已发货，4 已完成，5 退款，6 已关闭。
 */
public class OrderDetail implements Serializable {

    /**
     * Unannotated, so it is read from the key "status"; codes are listed in the class comment.
     */
    private int status;
    @SerializedName("pay_state")
    private int payState;
    @SerializedName("status_name")
    private String statusName;
    @SerializedName("status_desc")
    private String statusDesc;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("order_no")
    private String orderNo;
    /* 订单类别，20 = 带商品详情链接 */
    @SerializedName("order_category")
    private int orderCategory;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("pay_method_code")
    private String payMethodCode;
    @SerializedName("order_time")
    private String orderTime;
    private String remark;
    @SerializedName("pay_description")
    private String payDescription;
    @SerializedName("pay_extra")
    private String payExtra;
    /**
     * Amounts are floats and stay 0 when the key is missing.
     */
    @SerializedName("base_amount")
    private float baseAmount;
    @SerializedName("goods_amount")
    private float goodsAmount;
    @SerializedName("pay_amount")
    private float payAmount;
    @SerializedName("total_amount")
    private float totalAmount;
    @SerializedName("first_payment")
    private float firstPayment;
    private float discount;
    @SerializedName("special_payment")
    private boolean specialPayment;
    @SerializedName("special_price")
    private float specialPrice;
    private boolean installment;
    @SerializedName("installment_amount")
    private float installmentAmount;
    @SerializedName("installment_count")
    private int installmentCount;
    private boolean refunded;
    /* 时间，毫秒 */
    @SerializedName("order_timestamp")
    private long orderTimestamp;
    /**
     * These times are raw longs. A missing key leaves 0, which formatTime renders as an empty
     * string.
     */
    @SerializedName("pay_deadline")
    private long payDeadline;
    @SerializedName("ship_time")
    private long shipTime;
    @SerializedName("finish_time")
    private long finishTime;
    @SerializedName("close_time")
    private long closeTime;
    @SerializedName("refund_time")
    private long refundTime;
    @SerializedName("auto_cancel_time")
    private long autoCancelTime;
    @SerializedName("auto_receive_time")
    private long autoReceiveTime;
    /* -1 无配送 */
    @SerializedName("delivery_type")
    private int deliveryType;
    @SerializedName("delivery_company")
    private String deliveryCompany;
    private String address;
    private String phone;
    /**
     * goods and gifts stay null if the response omits them.
     */
    private List<OrderGoods> goods;
    private List<OrderGoods> gifts;
    @SerializedName("goods_items")
    private List<OrderGoodsItem> goodsItems;
    @SerializedName("share_infos")
    private ArrayList<ShareInfo> shareInfos;

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public int getPayState() {
        return payState;
    }

    public int getPayStatus() {
        return payState;
    }

    /* 待付款、已发货为强调色，其余为普通色 */
    public int getStatusColor() {
        // Returns a colour resource id, not a colour value. Status 0 or 3 gives the active colour;
        // for example, status 4 gives the normal one.
        return status == 0 || status == 3 ? R.color.credit_order_status_active : R.color.credit_order_status_normal;
    }

    public int getStatusIcon() {
        // The same icon is returned for every status.
        return R.drawable.credit_order_status_icon;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatusText() {
        return statusName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStatusSubtitle() {
        return statusDesc;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getSubject() {
        return orderCategory;
    }

    public int getOrderCategory() {
        return orderCategory;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPayMethodCode() {
        return payMethodCode;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayDescription() {
        return payDescription;
    }

    public String getPayExtra() {
        return payExtra;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public float getGoodsAmount() {
        return goodsAmount;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public float getPrice() {
        return payAmount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public float getFirstPayment() {
        return firstPayment;
    }

    public float getDiscount() {
        return discount;
    }

    public boolean isSpecialPayment() {
        return specialPayment;
    }

    public float getSpecialPrice() {
        return specialPrice;
    }

    public boolean isInstallment() {
        return installment;
    }

    public float getInstallmentAmount() {
        return installmentAmount;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public long getOrderTimestamp() {
        return orderTimestamp;
    }

    public long getCreateTime() {
        return orderTimestamp;
    }

    public long getPayDeadline() {
        return payDeadline;
    }

    public long getDeadline() {
        return payDeadline;
    }

    public long getShipTime() {
        return shipTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public long getAutoCancelTime() {
        return autoCancelTime;
    }

    public long getAutoReceiveTime() {
        return autoReceiveTime;
    }

    public String formatTime(long time) {
        // Times of 0 or below become an empty string; a positive time is formatted as
        // year-month-day hours:minutes:seconds.
        return time > 0 ? DateUtil.format(time, "yyyy-MM-dd HH:mm:ss") : "";
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    /**
     * Uses the argument, not the deliveryType field. 1 gives "自提"; any other value, including -1,
     * gives "快递".
     */
    public String getDeliveryName(int type) {
        return type == 1 ? "自提" : "快递";
    }

    public String getDeliveryCompany() {
        return deliveryCompany;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Raw List type, so callers cast the elements to OrderGoods.
     */
    public List getGoodsList() {
        return goods;
    }

    public List getGoods() {
        return goods;
    }

    public List getGiftList() {
        return gifts;
    }

    public List<OrderGoodsItem> getGoodsItems() {
        return goodsItems;
    }

    public ArrayList<ShareInfo> getShareInfos() {
        return shareInfos;
    }

    /**
     * 分享推荐的一件商品。
     */
    public static class OrderGoodsItem implements Serializable {
        private String title;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }
    }
}

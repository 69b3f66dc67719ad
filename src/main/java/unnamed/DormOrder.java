/*
 * Gson-mapped dorm order, read from the order creation reply and the status query reply. items is
 * transient, so Gson neither reads nor writes it, and the app must fill it itself before the
 * result page needs it.
 */
package unnamed;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 宿舍店订单（dorm/order/new 的返回，及查询订单状态的返回）。
 */
public class DormOrder {
    @SerializedName("order_sn")
    public String orderId;
    @SerializedName("order_amount")
    public float amount;
    /** 下单时间（秒） */
    @SerializedName("add_time")
    public long createTime;
    /** 订单状态，见 STATUS_* */
    public int status;
    /** 支付方式：0 货到付款，1 支付宝 */
    @SerializedName("pay_type")
    public int payType;
    /** 支付状态：1 已支付 */
    @SerializedName("pay_status")
    public int payStatus;
    /** 结果页分享用的商品，服务器不返回 */
    public transient ArrayList<Parcelable> items;

    /** 已取消（关闭）的订单 */
    public static final int STATUS_CLOSED = 3;

    public float getAmount() {
        return amount;
    }
}

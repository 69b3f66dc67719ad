/*
 * Holds the result of an order request: a message, a nested Data block with a list of order
 * entries, and flat order fields for status, payment, amounts, times and refund state. Both
 * classes implement Parcelable so they can travel in Intents and Bundles. writeToParcel writes the
 * fields in a fixed order and the Parcel constructor reads them back in that same order. The
 * CREATOR objects come from OderResultCreator and DataCreator.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.sub_result.order;

import java.util.List;

import unnamed.DataCreator;
import unnamed.OderResultCreator;

/**
 * 订单请求返回结果实体类
 */

public class OderResult implements Parcelable {

    private String msg;
    private Data data;
    private int order_sn;
    private int status;
    private int type;
    private int source;
    private int paytype;
    private int paystatus;
    private String pay_trade_no;
    private int food_num;
    private double food_amount;
    private double delivery_fee;
    private double discount;
    private double order_amount;
    private int add_time;
    private int confirm_time;
    private int send_time;
    private String icon;
    private int refund_status_code;
    private String refund_status_msg;

    public OderResult() {
    }

    @Override
    public String toString() {
        // Prints every field; data appears through its own toString.
        return "OderResult{" +
                "msg='" + msg + '\'' +
                ", data=" + data +
                ", order_sn=" + order_sn +
                ", status=" + status +
                ", type=" + type +
                ", source=" + source +
                ", paytype=" + paytype +
                ", paystatus=" + paystatus +
                ", pay_trade_no='" + pay_trade_no + '\'' +
                ", food_num=" + food_num +
                ", food_amount=" + food_amount +
                ", delivery_fee=" + delivery_fee +
                ", discount=" + discount +
                ", order_amount=" + order_amount +
                ", add_time=" + add_time +
                ", confirm_time=" + confirm_time +
                ", send_time=" + send_time +
                ", icon='" + icon + '\'' +
                ", refund_status_code=" + refund_status_code +
                ", refund_status_msg='" + refund_status_msg + '\'' +
                '}';
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(int order_sn) {
        this.order_sn = order_sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * This getter and setter are named ParseType but read and write the paytype field.
     */
    public int getParseType() {
        return paytype;
    }

    public void setParseType(int parsetype) {
        this.paytype = parsetype;
    }

    public int getPayStatus() {
        return paystatus;
    }

    public void setPayStatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public String getPayTradeNo() {
        return pay_trade_no;
    }

    public void setPayTradeNo(String pay_trade_no) {
        this.pay_trade_no = pay_trade_no;
    }

    public int getFoodNum() {
        return food_num;
    }

    public void setFoodNum(int food_num) {
        this.food_num = food_num;
    }

    public double getFoodAmount() {
        return food_amount;
    }

    public void setFood_amount(double food_amount) {
        this.food_amount = food_amount;
    }

    public double getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(double delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getOrderAmount() {
        return order_amount;
    }

    public void setOrderAmount(double order_amount) {
        this.order_amount = order_amount;
    }

    public int getAddTime() {
        return add_time;
    }

    public void setAddTime(int add_time) {
        this.add_time = add_time;
    }

    public int getConfirmTime() {
        return confirm_time;
    }

    public void setConfirmTime(int confirm_time) {
        this.confirm_time = confirm_time;
    }

    public int getSendTime() {
        return send_time;
    }

    public void setSendTime(int send_time) {
        this.send_time = send_time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRefundStatusCode() {
        return refund_status_code;
    }

    public void setRefundStatusCode(int refund_status_code) {
        this.refund_status_code = refund_status_code;
    }

    public String getRefundStatusMsg() {
        return refund_status_msg;
    }

    public void setRefundStatusMsg(String refund_status_msg) {
        this.refund_status_msg = refund_status_msg;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither class holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor must read the same types in
        // the same order. If only one side of two same-type neighbours such as status and type is
        // moved, the values swap silently; a type mismatch misreads every later field.
        dest.writeString(this.msg);
        // writeParcelable stores data's class name first; a null data is written as a marker and
        // reads back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.order_sn);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.source);
        dest.writeInt(this.paytype);
        dest.writeInt(this.paystatus);
        dest.writeString(this.pay_trade_no);
        dest.writeInt(this.food_num);
        dest.writeDouble(this.food_amount);
        dest.writeDouble(this.delivery_fee);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.order_amount);
        dest.writeInt(this.add_time);
        dest.writeInt(this.confirm_time);
        dest.writeInt(this.send_time);
        dest.writeString(this.icon);
        dest.writeInt(this.refund_status_code);
        dest.writeString(this.refund_status_msg);
    }

    /**
     * Android finds this public static CREATOR field when rebuilding instances; the object is
     * built by OderResultCreator.
     */
    public static final Creator<OderResult> CREATOR = new OderResultCreator();

    /**
     * Mirrors writeToParcel field for field; any field added to one method must be added at the
     * same position in the other.
     */
    public OderResult(Parcel in) {
        this.msg = in.readString();
        // Data's class loader lets readParcelable resolve the class name written by
        // writeParcelable.
        this.data = in.readParcelable(Data.class.getClassLoader());
        this.order_sn = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        this.source = in.readInt();
        this.paytype = in.readInt();
        this.paystatus = in.readInt();
        this.pay_trade_no = in.readString();
        this.food_num = in.readInt();
        this.food_amount = in.readDouble();
        this.delivery_fee = in.readDouble();
        this.discount = in.readDouble();
        this.order_amount = in.readDouble();
        this.add_time = in.readInt();
        this.confirm_time = in.readInt();
        this.send_time = in.readInt();
        this.icon = in.readString();
        this.refund_status_code = in.readInt();
        this.refund_status_msg = in.readString();
    }

    /**
     * Wraps the list of order entries; its toString labels the list "items".
     */
    public static class Data implements Parcelable {

        private List<order> orders;

        public List<order> getOrders() {
            return orders;
        }

        public void setOrders(List<order> orders) {
            this.orders = orders;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "items=" + orders +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the count and then each entry through its own writeToParcel; a
            // null list is written as -1 and createTypedArrayList reads it back as null.
            dest.writeTypedList(orders);
        }

        /**
         * readParcelable in the outer constructor finds Data's CREATOR through this field.
         */
        public static final Creator<Data> CREATOR = new DataCreator();

        public Data() {
        }

        public Data(Parcel in) {
            // Each entry is rebuilt by order.CREATOR, so order's own writer and reader must also
            // keep one shared field order.
            orders = in.createTypedArrayList(order.CREATOR);
        }
    }
}

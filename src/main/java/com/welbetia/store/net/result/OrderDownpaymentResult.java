/*
 * Network result carrying a status, a message, a Data block with a list of DownPayment items, and
 * a separate int downpayment. It travels as a Parcelable only; the outer object and Data each
 * write and read their fields in a fixed order, and Data's list is rebuilt element by element
 * through DownPayment.CREATOR.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.sub_result.DownPayment;

import java.util.List;

import unnamed.OrderDownpaymentDataCreator;
import unnamed.OrderDownpaymentResultCreator;

/**
 * Result wrapper whose parcel holds status, message, data and down payment in that order.
 */
public class OrderDownpaymentResult implements Parcelable {
    /**
     * Android uses this CREATOR to rebuild the result from a Parcel.
     */
    public static final Parcelable.Creator<OrderDownpaymentResult> CREATOR = new OrderDownpaymentResultCreator();
    private int status;
    private String message;
    private Data data;
    /**
     * Held outside data, so it is parcelled after the Data block and shown last in toString.
     */
    private int downpayment;

    public OrderDownpaymentResult() {}

    public int getDownpayment() {
        return downpayment;
    }

    public void setDownpayment(int downpayment) {
        this.downpayment = downpayment;
    }

    /**
     * Mirrors writeToParcel field for field; reading in another order would shift every later
     * value.
     */
    public OrderDownpaymentResult(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // The Data class loader lets the nested Parcelable be found; null data reads back as null.
        data = (Data) in.readParcelable(Data.class.getClassLoader());
        downpayment = in.readInt();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderDownpaymentResult{" +
                "status=" + status +
                ", msg='" + message + '\'' +
                ", data=" + data +
                ", downpayment=" + downpayment +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        // flags are passed on so Data is written under the same write flags.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.downpayment);
    }
    public static class Data implements Parcelable {
        public static final Parcelable.Creator<OrderDownpaymentResult.Data> CREATOR = new OrderDownpaymentDataCreator();
        /**
         * Holds DownPayment items under the name installmentList; the getter returns this same
         * list object rather than a copy.
         */
        private List<DownPayment> installmentList;

        public Data() {
        }

        public Data(Parcel in) {
            installmentList = in.createTypedArrayList(DownPayment.CREATOR);
        }

        public List<DownPayment> getInstallmentList() {
            return installmentList;
        }

        public void setInstallmentList(List<DownPayment> installmentList) {
            this.installmentList = installmentList;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "installmentList=" + installmentList +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the list is written, so Data's Parcel constructor reads nothing else.
            dest.writeTypedList(installmentList);
        }
    }
}

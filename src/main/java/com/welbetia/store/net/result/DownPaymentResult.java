/*
 * Network result holding a status, a message and a Data block whose list holds DownPayment items;
 * it can be written to a Parcel or serialized with Java serialization. writeToParcel and the
 * Parcel constructor use the same order, status, message, data, and Data in turn writes and reads
 * only its list, so both sides must change together.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.sub_result.DownPayment;

import java.io.Serializable;
import java.util.List;

import unnamed.DownPaymentDataCreator;
import unnamed.DownPaymentResultCreator;

public class DownPaymentResult implements Parcelable, Serializable {
    private int status;
    private String message;
    private DownPaymentResult.Data data;

    /**
     * Android looks up this CREATOR field when it rebuilds a DownPaymentResult from a Parcel.
     */
    public static final Creator<DownPaymentResult> CREATOR = new DownPaymentResultCreator();

    public DownPaymentResult() {}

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

    public DownPaymentResult.Data getData() {
        return data;
    }

    public void setData(DownPaymentResult.Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TipAddrStreetResult{" +
                "status=" + status +
                ", msg='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public DownPaymentResult(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // Data's class loader is passed so the nested Parcelable can be found; a null data written
        // by writeParcelable comes back as null.
        data = (DownPaymentResult.Data) in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(message);
        parcel.writeParcelable(data, i);
    }
    /**
     * Java serialization of the outer result also needs this nested block to be Serializable.
     */
    public static class Data implements Parcelable, Serializable {
        public List<DownPayment> downPayments;
        
        public static final Creator<DownPaymentResult.Data> CREATOR = new DownPaymentDataCreator();

        public Data() {
        }

        public Data(Parcel in) {
            // Each element is rebuilt by DownPayment.CREATOR, matching the writeTypedList call
            // below.
            downPayments = in.createTypedArrayList(DownPayment.CREATOR);
        }
        
        public List<DownPayment> getDownPayments() {
            return downPayments;
        }

        public void setDownPayments(List<DownPayment> downPayments) {
            this.downPayments = downPayments;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "street=" + downPayments +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeTypedList(downPayments);
        }
    }
}

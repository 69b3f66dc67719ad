/*
 * Network result that adds a Data block of DownPayment items to the status and message it inherits
 * from BaseResult, readable from JSON by Gson through the SerializedName keys and passable as a
 * Parcelable. The outer writeToParcel and the Parcel constructor both use status, message, data in
 * that order, and Data writes and reads only its list.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.net.result.sub_result.DownPayment;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseResult;
import unnamed.StageDataCreator;
import unnamed.StageResultCreator;

public class StageResult extends BaseResult implements Parcelable {
    @SerializedName("data")
    private Data data;

    /**
     * Looked up by Android to rebuild a StageResult from a Parcel.
     */
    public static final Creator<StageResult> CREATOR = new StageResultCreator();


    /**
     * Sets the inherited status and message fields directly, along with data.
     */
    public StageResult(int status, String msg, Data data) {
        this.status = status;
        this.message = msg;
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }



    /**
     * Unlike the outer class, Data also implements Serializable.
     */
    public static class Data implements Parcelable, Serializable {

        @SerializedName("downpayments")
        private List<DownPayment> downpayments;

        public static final Creator<Data> CREATOR = new StageDataCreator();

        public Data() {
        }

        public List<DownPayment> getDownpayments() {
            return downpayments;
        }

        public void setDownpayments(List<DownPayment> downpayments) {
            this.downpayments = downpayments;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "downpayments=" + downpayments +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(downpayments);
        }

        /**
         * Rebuilds the list with DownPayment.CREATOR. A null list written earlier stays null.
         */
        public Data(Parcel in) {
            downpayments = in.createTypedArrayList(DownPayment.CREATOR);
        }

    }

    public StageResult(Parcel in) {
        status = in.readInt();
        message = in.readString();
        // readParcelable needs Data's class loader to locate its CREATOR; data written as null
        // stays null.
        data = (Data) in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.message);
        dest.writeParcelable(this.data, flags);
    }


}

/*
 * A plain record that can travel either as a Parcelable or through Java serialization. Its parcel
 * form writes amount, date and status in a fixed order.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One repayment of an instalment record: amount, date and status.
 */
public class RepaymentInfo implements Parcelable, Serializable {

    public double amount;
    public long date;
    public int status;

    public RepaymentInfo() {
    }

    /**
     * Must read the same types in the same order that writeToParcel writes them (double, long,
     * int); a mismatch misreads every later value.
     */
    protected RepaymentInfo(Parcel in) {
        amount = in.readDouble();
        date = in.readLong();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeLong(date);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RepaymentInfo> CREATOR = new Creator<RepaymentInfo>() {
        @Override
        public RepaymentInfo createFromParcel(Parcel in) {
            return new RepaymentInfo(in);
        }

        @Override
        public RepaymentInfo[] newArray(int size) {
            return new RepaymentInfo[size];
        }
    };
}

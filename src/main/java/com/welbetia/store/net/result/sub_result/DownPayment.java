/*
 * An empty Parcelable and Serializable type: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, so the two stay in step.
 */
package com.welbetia.store.net.result.sub_result;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A down-payment / instalment option (no field is read).
 */
public class DownPayment implements Parcelable, Serializable {

    public DownPayment() {
    }

    protected DownPayment(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownPayment> CREATOR = new Creator<DownPayment>() {
        @Override
        public DownPayment createFromParcel(Parcel in) {
            // Each unparcelled instance is a new object built by the empty Parcel constructor;
            // nothing is restored because nothing was written.
            return new DownPayment(in);
        }

        @Override
        public DownPayment[] newArray(int size) {
            return new DownPayment[size];
        }
    };
}

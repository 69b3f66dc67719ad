/*
 * An empty Parcelable: writeToParcel writes nothing and the Parcel constructor reads nothing, so
 * CREATOR returns a fresh empty instance. Unlike DownPayment, it is not Serializable.
 */
package com.welbetia.store.net.result.sub_result;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order row of OderResult.Data (no field is read).
 */
public class order implements Parcelable {

    public order() {
    }

    protected order(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<order> CREATOR = new Creator<order>() {
        @Override
        public order createFromParcel(Parcel in) {
            return new order(in);
        }

        @Override
        public order[] newArray(int size) {
            return new order[size];
        }
    };
}

/*
 * Parcelable creator that rebuilds DownPaymentResult.Data through its Parcel constructor and makes
 * typed arrays of it for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.DownPaymentResult;

/**
 * Parcelable.Creator of DownPaymentResult.Data.
 */
public class DownPaymentDataCreator implements Parcelable.Creator<DownPaymentResult.Data> {

    @Override
    public DownPaymentResult.Data createFromParcel(Parcel in) {
        return new DownPaymentResult.Data(in);
    }

    @Override
    public DownPaymentResult.Data[] newArray(int size) {
        return new DownPaymentResult.Data[size];
    }
}

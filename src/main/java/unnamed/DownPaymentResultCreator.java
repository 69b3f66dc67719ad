/*
 * Parcelable creator that rebuilds DownPaymentResult through its Parcel constructor and makes
 * typed arrays of it for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.DownPaymentResult;

/**
 * Parcelable.Creator of DownPaymentResult.
 */
public class DownPaymentResultCreator implements Parcelable.Creator<DownPaymentResult> {

    @Override
    public DownPaymentResult createFromParcel(Parcel in) {
        return new DownPaymentResult(in);
    }

    @Override
    public DownPaymentResult[] newArray(int size) {
        return new DownPaymentResult[size];
    }
}

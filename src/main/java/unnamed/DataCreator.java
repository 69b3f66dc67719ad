/*
 * Parcelable creator that rebuilds OderResult.Data from a Parcel through its Parcel constructor,
 * and makes typed arrays for the framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.OderResult;

/**
 * Parcelable.Creator of OderResult.Data.
 */
public class DataCreator implements Parcelable.Creator<OderResult.Data> {

    @Override
    public OderResult.Data createFromParcel(Parcel in) {
        // Field order is set by the Data constructor, which must match how Data writes itself.
        return new OderResult.Data(in);
    }

    @Override
    public OderResult.Data[] newArray(int size) {
        return new OderResult.Data[size];
    }
}

/*
 * Lets Android rebuild OderResult objects from a Parcel. Reading is done by OderResult's Parcel
 * constructor, which must read the values in the same order they were written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.OderResult;

/**
 * Parcelable.Creator of OderResult.
 */
public class OderResultCreator implements Parcelable.Creator<OderResult> {

    @Override
    public OderResult createFromParcel(Parcel in) {
        return new OderResult(in);
    }

    @Override
    public OderResult[] newArray(int size) {
        return new OderResult[size];
    }
}

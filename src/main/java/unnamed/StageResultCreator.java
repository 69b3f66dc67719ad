/*
 * Recreates StageResult from a Parcel through its Parcel constructor; newArray returns an array of
 * nulls of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.StageResult;

/**
 * Parcelable.Creator of StageResult.
 */
public class StageResultCreator implements Parcelable.Creator<StageResult> {

    @Override
    public StageResult createFromParcel(Parcel in) {
        return new StageResult(in);
    }

    @Override
    public StageResult[] newArray(int size) {
        return new StageResult[size];
    }
}

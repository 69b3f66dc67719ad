/*
 * Rebuilds StageResult.Data from a Parcel through its Parcel constructor, and creates typed arrays
 * of the requested size for bulk unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.StageResult;

/**
 * Parcelable.Creator of StageResult.Data.
 */
public class StageDataCreator implements Parcelable.Creator<StageResult.Data> {

    @Override
    public StageResult.Data createFromParcel(Parcel in) {
        return new StageResult.Data(in);
    }

    @Override
    public StageResult.Data[] newArray(int size) {
        return new StageResult.Data[size];
    }
}

/*
 * Recreates Stages from a Parcel through its Parcel constructor, and creates typed arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.sub_result.Stages;

/**
 * Parcelable.Creator of Stages.
 */
public class StagesCreator implements Parcelable.Creator<Stages> {

    @Override
    public Stages createFromParcel(Parcel in) {
        return new Stages(in);
    }

    @Override
    public Stages[] newArray(int size) {
        return new Stages[size];
    }
}

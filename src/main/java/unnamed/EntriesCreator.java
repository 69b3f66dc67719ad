/*
 * Parcelable creator for Entries: it unparcels through the Entries(Parcel) constructor and
 * allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.sub_result.Entries;

/**
 * Parcelable.Creator of Entries.
 */
public class EntriesCreator implements Parcelable.Creator<Entries> {

    @Override
    public Entries createFromParcel(Parcel in) {
        return new Entries(in);
    }

    @Override
    public Entries[] newArray(int size) {
        return new Entries[size];
    }
}

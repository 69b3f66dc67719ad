/*
 * Parcelable creator: rebuilds InstallmentRecordsDetailInfo through its Parcel constructor, which
 * must read fields in the order they were written, and allocates arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.InstallmentRecordsDetailInfo;

/**
 * Parcelable.Creator of InstallmentRecordsDetailInfo.
 */
public class InstallmentRecordsDetailInfoCreator implements Parcelable.Creator<InstallmentRecordsDetailInfo> {

    @Override
    public InstallmentRecordsDetailInfo createFromParcel(Parcel in) {
        return new InstallmentRecordsDetailInfo(in);
    }

    @Override
    public InstallmentRecordsDetailInfo[] newArray(int size) {
        return new InstallmentRecordsDetailInfo[size];
    }
}

/*
 * Lets Android rebuild OrderDownpaymentResult.Data from a Parcel through its Parcel constructor,
 * and gives typed arrays whose slots start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.OrderDownpaymentResult;

/**
 * Parcelable.Creator of OrderDownpaymentResult.Data.
 */
public class OrderDownpaymentDataCreator implements Parcelable.Creator<OrderDownpaymentResult.Data> {

    @Override
    public OrderDownpaymentResult.Data createFromParcel(Parcel in) {
        return new OrderDownpaymentResult.Data(in);
    }

    @Override
    public OrderDownpaymentResult.Data[] newArray(int size) {
        return new OrderDownpaymentResult.Data[size];
    }
}

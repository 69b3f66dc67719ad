/*
 * Recreates OrderDownpaymentResult from a Parcel by calling its Parcel constructor, and allocates
 * a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbetia.store.net.result.OrderDownpaymentResult;

/**
 * Parcelable.Creator of OrderDownpaymentResult.
 */
public class OrderDownpaymentResultCreator implements Parcelable.Creator<OrderDownpaymentResult> {

    @Override
    public OrderDownpaymentResult createFromParcel(Parcel in) {
        return new OrderDownpaymentResult(in);
    }

    @Override
    public OrderDownpaymentResult[] newArray(int size) {
        return new OrderDownpaymentResult[size];
    }
}

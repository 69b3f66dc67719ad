package com.welbetia.store.net.result.sub_result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.StagesCreator;

public class Stages implements Parcelable {

    private int downpayment;
    public List<DownPayment> installmentList;

    public Stages() {
    }

    public Stages(Parcel parcel) {
        this.downpayment = parcel.readInt();
        this.installmentList = parcel.createTypedArrayList(DownPayment.CREATOR);
    }

    public int getDownpayment() {
        return downpayment;
    }

    public void setDownpayment(int downpayment) {
        this.downpayment = downpayment;
    }

    public List<DownPayment> getInstallmentList() {
        return installmentList;
    }

    public void setInstallmentList(List<DownPayment> installmentList) {
        this.installmentList = installmentList;
    }

    @Override
    public String toString() {
        return "Stages{" +
                "downpayment=" + downpayment +
                ", installmentList=" + installmentList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * downpayment and the instalment list go into the parcel, and the Parcel constructor reads
     * them back in this order. Any field added here must be read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.downpayment);
        parcel.writeTypedList(this.installmentList);
    }

    public static final Creator<Stages> CREATOR = new StagesCreator();
}

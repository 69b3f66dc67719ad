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
     * Only downpayment goes into the parcel, and the Parcel constructor reads back exactly this
     * one int. Any field added here must be read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.downpayment);
    }

    public static final Creator<Stages> CREATOR = new StagesCreator();
}

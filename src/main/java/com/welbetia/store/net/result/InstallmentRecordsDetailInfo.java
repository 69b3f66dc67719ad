/*
 * Record for one installment together with its repayments, filled from JSON by Gson through the
 * SerializedName keys and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the eleven fields in one fixed order, so a field added to one must be added
 * to the other at the same position, or every later read picks up the wrong value. The accessors
 * only get and set fields, with no checks.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.InstallmentRecordsDetailInfoCreator;

public class InstallmentRecordsDetailInfo implements Parcelable {

    /**
     * The Parcelable framework uses this field to rebuild single instances and arrays of this
     * type.
     */
    public static final Creator<InstallmentRecordsDetailInfo> CREATOR = new InstallmentRecordsDetailInfoCreator();
    /**
     * Gson maps the JSON key to this field by the annotation, not by the field name; a missing key
     * leaves the default 0 or null.
     */
    @SerializedName("installment_id")
    private int installmentId;
    @SerializedName("installment_text")
    private String installmentText;
    @SerializedName("installment_type")
    private String installmentType;
    @SerializedName("installment_image")
    private String installmentImage;
    /**
     * Kept as a long and written with writeLong, so the full 64-bit value survives parcelling.
     */
    @SerializedName("installment_date")
    private long installmentDate;
    @SerializedName("installment_amount")
    private double installmentAmount;
    @SerializedName("installment_number")
    private int installmentNumber;
    @SerializedName("repayment_number")
    private int repaymentNumber;
    @SerializedName("installment_purpose")
    private String installmentPurpose;
    @SerializedName("installment_status")
    private int installmentStatus;
    /**
     * Parcelled as a typed list, so RepaymentInfo has to be Parcelable with its own CREATOR.
     */
    @SerializedName("repayments")
    private List<RepaymentInfo> repayments;

    public int getInstallmentId() {
        return installmentId;
    }

    public void setInstallmentId(int installmentId) {
        this.installmentId = installmentId;
    }

    public String getInstallmentText() {
        return installmentText;
    }

    public void setInstallmentText(String installmentText) {
        this.installmentText = installmentText;
    }

    public String getInstallmentType() {
        return installmentType;
    }

    public void setInstallmentType(String installmentType) {
        this.installmentType = installmentType;
    }

    public String getInstallmentImage() {
        return installmentImage;
    }

    public void setInstallmentImage(String installmentImage) {
        this.installmentImage = installmentImage;
    }

    public long getInstallmentDate() {
        return installmentDate;
    }

    public void setInstallmentDate(long installmentDate) {
        this.installmentDate = installmentDate;
    }

    public double getInstallmentAmount() {
        return installmentAmount;
    }

    public void setInstallmentAmount(double installmentAmount) {
        this.installmentAmount = installmentAmount;
    }

    public int getInstallmentNumber() {
        return installmentNumber;
    }

    public void setInstallmentNumber(int installmentNumber) {
        this.installmentNumber = installmentNumber;
    }

    public int getRepaymentNumber() {
        return repaymentNumber;
    }

    public void setRepaymentNumber(int repaymentNumber) {
        this.repaymentNumber = repaymentNumber;
    }

    public String getInstallmentPurpose() {
        return installmentPurpose;
    }

    public void setInstallmentPurpose(String installmentPurpose) {
        this.installmentPurpose = installmentPurpose;
    }

    public int getInstallmentStatus() {
        return installmentStatus;
    }

    public void setInstallmentStatus(int installmentStatus) {
        this.installmentStatus = installmentStatus;
    }

    public List<RepaymentInfo> getRepayments() {
        return repayments;
    }

    public void setRepayments(List<RepaymentInfo> repayments) {
        this.repayments = repayments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.installmentId);
        dest.writeString(this.installmentText);
        dest.writeString(this.installmentType);
        dest.writeString(this.installmentImage);
        dest.writeLong(this.installmentDate);
        dest.writeDouble(this.installmentAmount);
        dest.writeInt(this.installmentNumber);
        dest.writeInt(this.repaymentNumber);
        dest.writeString(this.installmentPurpose);
        dest.writeInt(this.installmentStatus);
        // A null list is written as a marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.repayments);
    }

    /**
     * No-argument constructor, which Gson can use before it sets fields from JSON.
     */
    public InstallmentRecordsDetailInfo() {
    }

    /**
     * Reads each field with the reader that matches its writer above: a long for the date, a
     * double for the amount, ints and strings for the rest.
     */
    public InstallmentRecordsDetailInfo(Parcel in) {
        this.installmentId = in.readInt();
        this.installmentText = in.readString();
        this.installmentType = in.readString();
        this.installmentImage = in.readString();
        this.installmentDate = in.readLong();
        this.installmentAmount = in.readDouble();
        this.installmentNumber = in.readInt();
        this.repaymentNumber = in.readInt();
        this.installmentPurpose = in.readString();
        this.installmentStatus = in.readInt();
        // Each repayment is rebuilt through RepaymentInfo.CREATOR.
        this.repayments = in.createTypedArrayList(RepaymentInfo.CREATOR);
    }

}

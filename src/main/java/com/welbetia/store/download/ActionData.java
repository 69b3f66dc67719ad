/*
 * Carries one download task between components as a Parcelable: its plain public fields are
 * flattened by writeToParcel and rebuilt into a new instance by CREATOR.
 */
package com.welbetia.store.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个下载任务（DownloadService 的 "action" 参数）：action 1 为下载启动广告图片。
 */
public class ActionData implements Parcelable {

    public int action;
    public String imgUrl;
    public String filePath;
    public String msg;
    /** 失败重试的次数 */
    public int retry;

    public ActionData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: action, imgUrl, filePath, msg, retry.
     * Changing one order without the other shifts every later field.
     */
    ActionData(Parcel in) {
        action = in.readInt();
        imgUrl = in.readString();
        filePath = in.readString();
        msg = in.readString();
        retry = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(imgUrl);
        dest.writeString(filePath);
        dest.writeString(msg);
        dest.writeInt(retry);
    }

    public static final Creator<ActionData> CREATOR = new Creator<ActionData>() {
        @Override
        public ActionData createFromParcel(Parcel in) {
            return new ActionData(in);
        }

        @Override
        public ActionData[] newArray(int size) {
            return new ActionData[size];
        }
    };
}

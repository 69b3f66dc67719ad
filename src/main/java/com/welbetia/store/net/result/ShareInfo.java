/*
 * Three strings, title, image and url, carried as a Parcelable or a serialized object. title and
 * image can be set; url is read-only here and is filled when an instance is unparcelled or
 * deserialized.
 */
package com.welbetia.store.net.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 订单分享项：标题、图片和分享链接。
 */
public class ShareInfo implements Parcelable, Serializable {
    private String title;
    private String image;
    private String url;

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            // Builds through the implicit no-argument constructor and assigns the private fields
            // directly, which the nested class is allowed to do. Reads follow writeToParcel's
            // order: title, image, url.
            ShareInfo info = new ShareInfo();
            info.title = in.readString();
            info.image = in.readString();
            info.url = in.readString();
            return info;
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(url);
    }
}

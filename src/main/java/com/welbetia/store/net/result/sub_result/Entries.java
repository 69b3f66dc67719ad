/*
 * Holds one entry's title, image and Action, which Gson fills from the JSON keys title, image and
 * action. The entry can be passed between Android components as a Parcelable or through Java
 * serialization. writeToParcel and the Parcel constructor form a pair that must stay in step, and
 * the CREATOR field that Parcelable requires is an EntriesCreator.
 */
package com.welbetia.store.net.result.sub_result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.model.viewitem.Action;

import java.io.Serializable;

import unnamed.EntriesCreator;

public class Entries implements Parcelable , Serializable {
    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("action")
    private Action action;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "Entries{" +
                "title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", action=" + action +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads back in exactly this order, so any field added or moved
        // here needs the same change there.
        parcel.writeString(title);
        parcel.writeString(image);
        parcel.writeParcelable(action, 0);
    }

    public Entries() {
    }

    public Entries(Parcel parcel) {
        this.title = parcel.readString();
        this.image = parcel.readString();
        // Action's own class loader is passed so the nested Parcelable's class can be resolved
        // while unparcelling.
        this.action = parcel.readParcelable(Action.class.getClassLoader());
    }
    public static final Creator<Entries> CREATOR = new EntriesCreator();
}

/*
 * Holds one mix item (a list of URL strings, an array of double keys, a cover URL, an int kind and
 * a title) and makes it a Parcelable so it can be passed through a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order: string list, double array, cover
 * URL, kind, then title.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MixTrack implements Parcelable {
    /**
     * This is the only kind constant here. The kind field is a plain int, and nothing compares it
     * against this value.
     */
    public static final int KIND_WHALE_SLEEP = 1;

    private List<String> urls;
    private double[] keys;
    private String coverUrl;
    private int kind;
    private String title;

    /**
     * CREATOR rebuilds instances through the Parcel constructor below, so it shares that
     * constructor's field order.
     */
    public static final Parcelable.Creator<MixTrack> CREATOR = new Parcelable.Creator<MixTrack>() {
        @Override
        public MixTrack createFromParcel(Parcel source) {
            return new MixTrack(source);
        }

        @Override
        public MixTrack[] newArray(int size) {
            return new MixTrack[size];
        }
    };

    public String getCoverUrl() {
        return coverUrl;
    }

    public double[] getKeys() {
        return keys;
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setKeys(double[] keys) {
        this.keys = keys;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here has to match the read order in MixTrack(Parcel). Reordering one
        // side shifts every later value into the wrong field.
        dest.writeStringList(this.urls);
        dest.writeDoubleArray(this.keys);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.kind);
        dest.writeString(this.title);
    }

    /**
     * Leaves all fields at their defaults: the list, array and strings are null and kind is 0
     * until the setters run.
     */
    public MixTrack() {
    }

    public MixTrack(Parcel in) {
        this.urls = in.createStringArrayList();
        this.keys = in.createDoubleArray();
        this.coverUrl = in.readString();
        this.kind = in.readInt();
        this.title = in.readString();
    }
}

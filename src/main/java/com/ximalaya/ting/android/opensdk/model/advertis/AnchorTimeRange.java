/*
 * Holds an integer range from..to, plus three flags for playing, closed and shown state that are
 * changed through setters. Only from and to go through a Parcel, so a copy rebuilt by CREATOR
 * keeps the range but starts with all three flags false. Any flag state therefore has to be set
 * again on the receiving side.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorTimeRange implements Parcelable {

    private int from;
    private int to;
    /**
     * These three booleans default to false and are changed only by their setters.
     */
    private boolean isPlaying;
    private boolean isClosed;
    private boolean isShowed;

    public AnchorTimeRange(){}

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }


    public boolean isClosed() {
        return isClosed;
    }


    public boolean isPlaying() {
        return isPlaying;
    }


    public boolean isShowed() {
        return isShowed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    public void setTo(int to) {
        this.to = to;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Only the range bounds are parceled; the state flags are not.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.from);
        // from is written before to; the Parcel constructor reads them back in that order.
        dest.writeInt(this.to);
    }

    /**
     * Reads just the two ints, so the flags keep their Java default of false.
     */
    public AnchorTimeRange(Parcel in) {
        this.from = in.readInt();
        this.to = in.readInt();
    }

    public static final Parcelable.Creator<AnchorTimeRange> CREATOR = new Parcelable.Creator<AnchorTimeRange>() {
        @Override
        public AnchorTimeRange createFromParcel(Parcel source) {
            return new AnchorTimeRange(source);
        }

        @Override
        public AnchorTimeRange[] newArray(int size) {
            return new AnchorTimeRange[size];
        }
    };
}

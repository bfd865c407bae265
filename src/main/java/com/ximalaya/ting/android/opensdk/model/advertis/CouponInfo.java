/*
 * Holds a coupon: an int value, a description, start and end times as longs, and an accepted flag.
 * The object is parceled as int, string, long, long, int, and the Parcel constructor reads back in
 * that same order. The boolean travels as an int because the code uses only writeInt and readInt.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 优惠券实体
 */
public class CouponInfo implements Parcelable {


    private int value;
    private String description;
    private long startTime;
    private long endTime;
    /**
     * Changed through setAccept, and kept across parceling as 1 or 0.
     */
    private boolean isAccept;


    public CouponInfo(){}


    public String getDescription() {
        return description;
    }


    public long getEndTime() {
        return endTime;
    }


    public long getStartTime() {
        return startTime;
    }


    public int getValue() {
        return value;
    }


    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.description);
        // Both times are written at full long width; writing them as ints would cut off the high
        // bits.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // true becomes 1 and false becomes 0.
        dest.writeInt(this.isAccept ? 1 : 0);
    }

    public CouponInfo(Parcel in) {
        this.value = in.readInt();
        this.description = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        // Only exactly 1 reads as true; any other int, such as 2 or -1, gives false.
        this.isAccept = in.readInt() == 1;
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}

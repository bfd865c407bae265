/*
 * Describes one rotating corner tip: its text, sort value, jump type and link, icon, and an
 * increaseFreeTime int. Unlike the other models here, parceling goes through readFromParcel on an
 * existing instance: CREATOR makes an empty CarouselTip and then fills it. readFromParcel and
 * writeToParcel must list the six fields in the same order.
 */
package com.ximalaya.ting.android.opensdk.model.advertis;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: 轮播角标数组 CarouselTip
 */
public class CarouselTip implements Parcelable{

    /**
     * copywriting : 文案
     * sort : 0
     * jumpType : 1
     * jumpLink : 跳转链接地址
     * increaseFreeTime : 0
     */

    private String copywriting;
    private int sort;
    private int jumpType;
    private String jumpLink;
    private String icon;
    /**
     * This field is carried through writeToParcel and readFromParcel like the others.
     */
    private int increaseFreeTime;

    public CarouselTip() {
    }


    public String getCopywriting() {
        return copywriting;
    }

    public String getIcon() {
        return icon;
    }


    public String getJumpLink() {
        return jumpLink;
    }


    public int getJumpType() {
        return jumpType;
    }


    public int getSort() {
        return sort;
    }

    /**
     * Overwrites all six fields from the current parcel position, in the order writeToParcel uses:
     * copywriting, sort, jumpType, jumpLink, icon, increaseFreeTime. Calling it on an instance
     * that already holds data replaces that data.
     */
    public void readFromParcel(Parcel dest) {
        this.copywriting = dest.readString();
        this.sort = dest.readInt();
        this.jumpType = dest.readInt();
        this.jumpLink = dest.readString();
        this.icon = dest.readString();
        this.increaseFreeTime = dest.readInt();
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints alternate here, so a wrong read order in readFromParcel would misread
        // values rather than just swap them.
        dest.writeString(this.copywriting);
        dest.writeInt(this.sort);
        dest.writeInt(this.jumpType);
        dest.writeString(this.jumpLink);
        dest.writeString(this.icon);
        dest.writeInt(this.increaseFreeTime);
    }

    public static final Creator<CarouselTip> CREATOR = new Creator<CarouselTip>() {
        @Override
        public CarouselTip createFromParcel(Parcel source) {
            // Two-step creation: the no-arg constructor, then readFromParcel consumes this
            // object's values from the source.
            CarouselTip carouselTip = new CarouselTip();
            carouselTip.readFromParcel(source);
            return carouselTip;
        }

        @Override
        public CarouselTip[] newArray(int size) {
            return new CarouselTip[size];
        }
    };
}

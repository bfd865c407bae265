/*
 * Holds one configuration entry as four strings (group name, item name, value and type tag) and
 * implements Parcelable so that it can travel inside Android Parcels.
 */
package com.ximalaya.ting.android.opensdk.model.configure;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigWrapItem implements Parcelable {
    /**
     * These are tags for the type field. The value itself is always stored as text, and neither
     * constructor checks that type is one of these three tags.
     */
    public static final String TYPE_STRING = "type_string";
    public static final String TYPE_BOOL = "type_bool";
    public static final String TYPE_INT = "type_int";

    public String groupName;
    public String itemName;
    public String value;
    public String type;

    public ConfigWrapItem(String groupName, String itemName, String value, String type) {
        this.groupName = groupName;
        this.itemName = itemName;
        this.value = value;
        this.type = type;
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them. Changing only one
     * of the two orders would shift values into the wrong fields.
     */
    public ConfigWrapItem(Parcel in) {
        this.groupName = in.readString();
        this.itemName = in.readString();
        this.value = in.readString();
        this.type = in.readString();
    }

    public static final Creator<ConfigWrapItem> CREATOR = new Creator<ConfigWrapItem>() {
        @Override
        public ConfigWrapItem createFromParcel(Parcel in) {
            return new ConfigWrapItem(in);
        }

        @Override
        public ConfigWrapItem[] newArray(int size) {
            return new ConfigWrapItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeString(this.itemName);
        dest.writeString(this.value);
        dest.writeString(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void onHandleItem() {

    }
}

/*
 * Carries an error report for a track: track id, numeric code and message. It crosses process
 * boundaries as a Parcel holding a long, an int and a string, in that order.
 */
package com.ximalaya.ting.android.opensdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseInfoOnErrorModel implements Parcelable {

	public long trackId;
	public int code;
	public String message;

	public BaseInfoOnErrorModel() {}

	/**
	 * Reads fields in the same order writeToParcel writes them; changing one order without the
	 * other corrupts every field.
	 */
	public BaseInfoOnErrorModel(Parcel source) {
		trackId = source.readLong();
		code = source.readInt();
		message = source.readString();
	}

	/**
	 * Refills an existing instance instead of creating one, using the same field order as the
	 * Parcel constructor.
	 */
	public void readFromParcel(Parcel source){
		trackId = source.readLong();
		code = source.readInt();
		message = source.readString();
	}

	public static final Parcelable.Creator<BaseInfoOnErrorModel> CREATOR = new Parcelable.Creator<BaseInfoOnErrorModel>()
	{
		@Override
		public BaseInfoOnErrorModel createFromParcel(Parcel source) {
			return new BaseInfoOnErrorModel(source);
		}

		@Override
		public BaseInfoOnErrorModel[] newArray(int size) {
			return new BaseInfoOnErrorModel[size];
		}

	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(trackId);
		dest.writeInt(code);
		dest.writeString(message);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}

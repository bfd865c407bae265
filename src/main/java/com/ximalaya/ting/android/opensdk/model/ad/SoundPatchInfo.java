/*
 * Describes one audio patch tied to a track: where to load it (url or local file), when to play it
 * (playIndex), its type, and an extra Bundle. Runtime flags and an optional appended patch ride
 * along. Equality and hashing use only trackId, playIndex and type, so two instances with
 * different URLs or files can compare equal. The Parcel form carries six fields; the three flags
 * and the appended patch are not written, so a copy rebuilt from a Parcel has them false or null.
 */
package com.ximalaya.ting.android.opensdk.model.ad;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SoundPatchInfo implements Parcelable {

    /**
     * PLAY_INDEX_START, PLAY_INDEX_END and PLAY_NOW are reserved negative playIndex values. The
     * shown code only stores and compares them.
     */
    public static final int PLAY_INDEX_START = -1;

    public static final int PLAY_INDEX_END = -2;

    public static final int PLAY_NOW = -3;


    private long trackId;

    // 音频url
    private String url;

    // 文件路径
    private String filePath;

    // 播放index值
    private int playIndex;

    // 类型
    private int type;

    // 附加信息
    private Bundle extraInfo;

    // 是否已下载
    private boolean isDownloaded;

    // 是否为补充的前置广告
    private boolean isAppendSoundPatch;

    // 超时
    private boolean isTimeout;

    // 补充的音频信息（针对前贴）
    private SoundPatchInfo appendSoundPatch;

    public SoundPatchInfo() {}

    public SoundPatchInfo(long trackId, String url, String filePath, int playIndex, int type) {
        this.trackId = trackId;
        this.url = url;
        this.filePath = filePath;
        this.playIndex = playIndex;
        this.type = type;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a SoundPatchInfo. url,
     * filePath, extraInfo and the flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SoundPatchInfo that = (SoundPatchInfo) o;

        if (trackId != that.trackId) return false;
        if (playIndex != that.playIndex) return false;
        return type == that.type;

    }

    public SoundPatchInfo getAppendSoundPatch() {
        return appendSoundPatch;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Hashes the same three fields equals compares, keeping the two consistent for HashMap and
     * HashSet use. Example: trackId 5, playIndex -1, type 2 gives 5, then 31*5-1=154, then
     * 31*154+2=4776.
     */
    @Override
    public int hashCode() {
        int result = (int) (trackId ^ (trackId >>> 32));
        result = 31 * result + playIndex;
        result = 31 * result + type;
        return result;
    }

    public boolean isAppendSoundPatch() {
        return isAppendSoundPatch;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    /**
     * This overload sets the flag; the overload below it stores the appended patch. The argument
     * type picks which one runs.
     */
    public void setAppendSoundPatch(boolean appendSoundPatch) {
        isAppendSoundPatch = appendSoundPatch;
    }

    public void setAppendSoundPatch(SoundPatchInfo appendSoundPatch) {
        this.appendSoundPatch = appendSoundPatch;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public void setTimeout(boolean timeout) {
        isTimeout = timeout;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * filePath, type, isDownloaded, isTimeout and the appended patch are left out of this text.
     */
    @NonNull
    @Override
    public String toString() {
        return "SoundPatchInfo{" +
                "trackId=" + trackId +
                ", url='" + url + '\'' +
                ", playIndex=" + playIndex +
                ", extraInfo=" + extraInfo +
                ", isAppendSoundPatch=" + isAppendSoundPatch +
                '}';
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. isDownloaded, isAppendSoundPatch,
     * isTimeout and appendSoundPatch keep their defaults.
     */
    public SoundPatchInfo(Parcel in) {
        trackId = in.readLong();
        url = in.readString();
        filePath = in.readString();
        playIndex = in.readInt();
        type = in.readInt();
        extraInfo = in.readBundle();
    }

    /**
     * Any new field must be added here and to the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeString(url);
        dest.writeString(filePath);
        dest.writeInt(playIndex);
        dest.writeInt(type);
        dest.writeBundle(extraInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoundPatchInfo> CREATOR = new Creator<SoundPatchInfo>() {
        @Override
        public SoundPatchInfo createFromParcel(Parcel in) {
            return new SoundPatchInfo(in);
        }

        @Override
        public SoundPatchInfo[] newArray(int size) {
            return new SoundPatchInfo[size];
        }
    };
}

package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

/**
 * One sound of an album: titles, covers, play URLs (32/64 kbps and download), duration in seconds,
 * and the paid/authorised state that decides whether the player may fetch a play URL.
 */
public class Track extends PlayableModel implements Parcelable {
    private String trackTitle;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private String playUrl32;
    private String playUrl64;
    private String downloadUrl;
    private long duration;
    private long uid;
    private long albumId;
    private String albumTitle;
    private long expireTime;
    private String notAuthTipMsg;
    private int payType;
    private int authorizedType;
    private int playSource;
    private int type;
    private Announcer announcer;
    private boolean authorized;
    private boolean paid;
    private boolean updateStatus;
    private boolean stopPlayWhileComplete;

    public Track() {
        kind = KIND_TRACK;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }

    public void setPlayUrl64(String playUrl64) {
        this.playUrl64 = playUrl64;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getNotAuthTipMsg() {
        return notAuthTipMsg;
    }

    public void setNotAuthTipMsg(String notAuthTipMsg) {
        this.notAuthTipMsg = notAuthTipMsg;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getAuthorizedType() {
        return authorizedType;
    }

    public void setAuthorizedType(int authorizedType) {
        this.authorizedType = authorizedType;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(boolean updateStatus) {
        this.updateStatus = updateStatus;
    }

    public boolean getStopPlayWhileComplete() {
        return stopPlayWhileComplete;
    }

    public void setStopPlayWhileComplete(boolean stopPlayWhileComplete) {
        this.stopPlayWhileComplete = stopPlayWhileComplete;
    }

    /**
     * Play URL in order of preference: 64 kbps, 32 kbps, then the download URL; null when none is known.
     */
    public String getValidPlayUrl() {
        if (playUrl64 != null && !playUrl64.isEmpty()) return playUrl64;
        if (playUrl32 != null && !playUrl32.isEmpty()) return playUrl32;
        if (downloadUrl != null && !downloadUrl.isEmpty()) return downloadUrl;
        return null;
    }

    /** Only album tracks keep a resume position. */
    public boolean needSaveHistory() {
        return KIND_TRACK.equals(kind) && dataId > 0;
    }

    @Override
    public String toString() {
        return "Track{dataId=" + dataId + ", title='" + trackTitle + "', albumId=" + albumId + ", authorized=" + authorized + "}";
    }

    protected Track(Parcel in) {
        readFromParcel(in);
    }

    /** Fills this track from a parcel written by {@link #writeToParcel}. */
    public void readFromParcel(Parcel in) {
        dataId = in.readLong();
        kind = in.readString();
        setLastPlayedMills(in.readInt());
        trackTitle = in.readString();
        coverUrlSmall = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlLarge = in.readString();
        playUrl32 = in.readString();
        playUrl64 = in.readString();
        downloadUrl = in.readString();
        duration = in.readLong();
        uid = in.readLong();
        albumId = in.readLong();
        albumTitle = in.readString();
        expireTime = in.readLong();
        notAuthTipMsg = in.readString();
        payType = in.readInt();
        authorizedType = in.readInt();
        playSource = in.readInt();
        type = in.readInt();
        String nickname = in.readString();
        if (in.readInt() == 1) {
            announcer = new Announcer();
            announcer.setNickname(nickname);
        }
        authorized = in.readInt() == 1;
        paid = in.readInt() == 1;
        updateStatus = in.readInt() == 1;
        stopPlayWhileComplete = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataId);
        dest.writeString(kind);
        dest.writeInt(getLastPlayedMills());
        dest.writeString(trackTitle);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlLarge);
        dest.writeString(playUrl32);
        dest.writeString(playUrl64);
        dest.writeString(downloadUrl);
        dest.writeLong(duration);
        dest.writeLong(uid);
        dest.writeLong(albumId);
        dest.writeString(albumTitle);
        dest.writeLong(expireTime);
        dest.writeString(notAuthTipMsg);
        dest.writeInt(payType);
        dest.writeInt(authorizedType);
        dest.writeInt(playSource);
        dest.writeInt(type);
        dest.writeString(announcer != null ? announcer.getNickname() : null);
        dest.writeInt(announcer != null ? 1 : 0);
        dest.writeInt(authorized ? 1 : 0);
        dest.writeInt(paid ? 1 : 0);
        dest.writeInt(updateStatus ? 1 : 0);
        dest.writeInt(stopPlayWhileComplete ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}

/*
 * Holds an album intro video's stats: track id, likes, play times, comments and shares as longs,
 * plus a cover string. There are three ways to fill it. Gson maps the snake_case keys in
 * @SerializedName. The String constructor parses JSON through fillProperties using camelCase keys
 * instead. The Parcel constructor reads what writeToParcel wrote. The two JSON paths expect
 * different key names for four of the six fields, so the same payload does not fill both the same
 * way.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class IntroVideo implements Parcelable {

    /**
     * These annotations serve Gson only; fillProperties ignores them and looks up its own
     * camelCase keys.
     */
    @SerializedName("track_id")
    private long trackId;
    @SerializedName("likes")
    private long likes;
    @SerializedName("play_times")
    private long playtimes;
    @SerializedName("comments")
    private long comments;
    @SerializedName("shares")
    private long shares;
    @SerializedName("video_cover")
    private String videoCover;

    public IntroVideo() {
    }

    /**
     * Any exception, such as malformed JSON, is caught and printed, leaving the object with
     * defaults: zero counts and a null cover.
     */
    public IntroVideo(String jsonString) {
        this();
        try {
            JSONObject jsonParams = new JSONObject(jsonString);
            // Parsing stops at the first exception, so fields set before it stay set.
            fillProperties(jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a field only when its key is present, so an absent key leaves that field at its current
     * value. For example, {"trackId":12,"play_times":5} sets trackId to 12 but leaves playtimes at
     * 0, because only the key "playtimes" is checked here.
     */
    private void fillProperties(JSONObject jsonParams) {
        if (jsonParams.has("trackId")) {
            // optLong converts numeric strings to numbers and returns 0 for a value it cannot
            // convert.
            setTrackId(jsonParams.optLong("trackId"));
        }

        if (jsonParams.has("likes")) {
            setLikes(jsonParams.optLong("likes"));
        }

        if (jsonParams.has("playtimes")) {
            setPlaytimes(jsonParams.optLong("playtimes"));
        }

        if (jsonParams.has("comments")) {
            setComments(jsonParams.optLong("comments"));
        }

        if (jsonParams.has("shares")) {
            setShares(jsonParams.optLong("shares"));
        }

        if (jsonParams.has("videoCover")) {
            setVideoCover(jsonParams.optString("videoCover"));
        }
    }

    public long getComments() {
        return comments;
    }

    public long getLikes() {
        return likes;
    }

    public long getPlaytimes() {
        return playtimes;
    }

    public long getShares() {
        return shares;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public void setPlaytimes(long playtimes) {
        this.playtimes = playtimes;
    }

    public void setShares(long shares) {
        this.shares = shares;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    @Override
    public String toString() {
        // Lists all six fields for logging, with the cover quoted.
        return "IntroVideo{" +
                "trackId=" + trackId +
                ", likes=" + likes +
                ", playtimes=" + playtimes +
                ", comments=" + comments +
                ", shares=" + shares +
                ", videoCover='" + videoCover + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five longs come first and then the cover string; the Parcel constructor reads them
        // back in this exact order.
        dest.writeLong(this.trackId);
        dest.writeLong(this.likes);
        dest.writeLong(this.playtimes);
        dest.writeLong(this.comments);
        dest.writeLong(this.shares);
        dest.writeString(this.videoCover);
    }

    /**
     * Mirrors writeToParcel. Adding a field requires the same position in both methods, or every
     * later value is misread.
     */
    public IntroVideo(Parcel in) {
        this.trackId = in.readLong();
        this.likes = in.readLong();
        this.playtimes = in.readLong();
        this.comments = in.readLong();
        this.shares = in.readLong();
        this.videoCover = in.readString();
    }

    public static final Parcelable.Creator<IntroVideo> CREATOR = new Parcelable.Creator<IntroVideo>() {
        @Override
        public IntroVideo createFromParcel(Parcel source) {
            return new IntroVideo(source);
        }

        @Override
        public IntroVideo[] newArray(int size) {
            return new IntroVideo[size];
        }
    };

}

/*
 * Plain data holder for one element of the fileInfo list in PayTrackResult. Gson fills its fields
 * from JSON, and the getters and setters only copy values without any checks.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

/**
 * Track的基本信息
 */
public class PayTrack {
    /**
     * Public labels that join a format name with a number, for example M4A_64 is "m4a64". The
     * fileFormat field is a free string and is not checked against these labels.
     */
    public static final String M4A_24 = "m4a24";
	public static final String M4A_64 = "m4a64";
	public static final String M4A_128 = "m4a128";
	public static final String MP3_32 = "mp332";
	public static final String MP3_64 = "mp364";
	
    /**
     * ret and msg repeat the status pair that PayTrackResult also carries, so each list element
     * can hold its own code and message.
     */
    private int ret;
    private String apiVersion;
    private String msg;
    private String ep;
    private String buyKey;
    private int totalLength;
    private String domain;
    private int albumId;
    /**
     * sampleLength and sampleDuration sit beside totalLength and duration. Nothing in the class
     * links each pair, so nothing keeps a sample value at or below its total.
     */
    private int sampleLength;
    private String fileFormat;
    /**
     * When Gson reads JSON, either the key sampleDuration or the key sample_duration fills this
     * field. If both keys are present, the one read last wins. When Gson writes JSON, it uses only
     * sampleDuration.
     */
    @SerializedName(alternate = "sample_duration", value = "sampleDuration")
    private int sampleDuration;
    private int downloadQualityLevel;
    /**
     * The field name is isAuthorized, so Gson maps the JSON key isAuthorized to it. That is why
     * the getter is spelled isIsAuthorized.
     */
    private boolean isAuthorized;
    private int uid;
    private double volumeGain;
    private int seed;
    private String title;
    private int highestQualityLevel;
    private String fileId;
    private int duration;
    private int trackId;


    /**
     * If a JSON key is absent, its field stays at the Java default (0, 0.0, false or null), and
     * these getters return that default unchanged.
     */
    public int getAlbumId() {
        return albumId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getBuyKey() {
        return buyKey;
    }

    public String getDomain() {
        return domain;
    }

    public int getDownloadQualityLevel() {
        return downloadQualityLevel;
    }

    public int getDuration() {
        return duration;
    }

    public String getEp() {
        return ep;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public String getFileId() {
        return fileId;
    }

    public int getHighestQualityLevel() {
        return highestQualityLevel;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public int getSampleDuration() {
        return sampleDuration;
    }

    public int getSampleLength() {
        return sampleLength;
    }

    public int getSeed() {
        return seed;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getTrackId() {
        return trackId;
    }

    public int getUid() {
        return uid;
    }

    public double getVolumeGain() {
        return volumeGain;
    }

    public boolean isIsAuthorized() {
        return isAuthorized;
    }

    /**
     * Setters assign without range or null checks. Gson writes the private fields directly and
     * does not go through the setters.
     */
    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setBuyKey(String buyKey) {
        this.buyKey = buyKey;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDownloadQualityLevel(int downloadQualityLevel) {
        this.downloadQualityLevel = downloadQualityLevel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHighestQualityLevel(int highestQualityLevel) {
        this.highestQualityLevel = highestQualityLevel;
    }

    public void setIsAuthorized(boolean isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSampleDuration(int sampleDuration) {
        this.sampleDuration = sampleDuration;
    }

    public void setSampleLength(int sampleLength) {
        this.sampleLength = sampleLength;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVolumeGain(double volumeGain) {
        this.volumeGain = volumeGain;
    }
}

/*
 * Mutable bean with one getter and setter per field and no validation. Unset fields keep Java
 * defaults: null, 0 or false, so success reads false until set.
 */
package com.ximalaya.ting.android.player.cdn;

/**
 * One CDN download record of the player (URL, host, bytes, time and result), handed to the
 * request provider for statistics.
 */
public class CdnCollectDataForPlay {
    /**
     * Setters store values exactly as given, with no trimming or checks.
     */
    private String audioUrl;
    private String cdnIP;
    private String type;
    private long downloadSize;
    private float downloadSpeed;
    private long connectedTime;
    private boolean success;
    private String errorType;
    private long timestamp;

    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getCdnIP() { return cdnIP; }
    public void setCdnIP(String cdnIP) { this.cdnIP = cdnIP; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getDownloadSize() { return downloadSize; }
    public void setDownloadSize(long downloadSize) { this.downloadSize = downloadSize; }
    public float getDownloadSpeed() { return downloadSpeed; }
    public void setDownloadSpeed(float downloadSpeed) { this.downloadSpeed = downloadSpeed; }
    public long getConnectedTime() { return connectedTime; }
    public void setConnectedTime(long connectedTime) { this.connectedTime = connectedTime; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getErrorType() { return errorType; }
    public void setErrorType(String errorType) { this.errorType = errorType; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}

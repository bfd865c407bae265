/*
 * Holds a mutable record of one play session, filled through setters and serialised as JSON, which
 * is why most fields have no getter. The few getters (blockCount, blockDuration,
 * screenOffMillisecond, pauseAllTime and the two switch lists) are the only values that can be
 * read back before upload. The switch lists start empty and are returned directly, so callers
 * append to them in place.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import java.util.ArrayList;
import java.util.List;

/**
 * One play of a track as the play statistics record it: times, positions, stalls, the connection and the
 * tracks switched in and out; kept as JSON until uploaded.
 */
public class XmPlayRecord {
    private long startTime;
    /**
     * duration is an int, unlike the long startTime and endTime.
     */
    private int duration;
    private long endTime;
    private int startedPosition;
    private int breakSecond;
    private int playType;
    private int playSource;
    private String playUrl;
    private long loadingMillisecond;
    private int blockCount;
    private long blockDuration;
    private long screenOffMillisecond;
    private long programId;
    private long programScheduleId;
    private long clientTraffic;
    private String recSrc;
    private String recTrack;
    private int connectType;
    private int connectDevice;
    private String connectDeviceName;
    private String xmUploadPlayResource;
    private String tid;
    private int showDurationSec;
    private int listenedDuration;
    private long pauseAllTime;
    private int nextType;
    private boolean closeScreen;
    private int toneQuality;
    private boolean playBackProgress;
    private boolean screenPlay;
    private int showType;
    /**
     * Initialised here so getSwitchInSecs never returns null and appends need no null check; with
     * no setter, the list object itself is never replaced.
     */
    private List<Integer> switchInSecs = new ArrayList<>();
    /**
     * Follows the same rule as switchInSecs: it starts empty and is never replaced.
     */
    private List<Integer> switchOutSecs = new ArrayList<>();

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartedPosition(int startedPosition) {
        this.startedPosition = startedPosition;
    }

    public void setBreakSecond(int breakSecond) {
        this.breakSecond = breakSecond;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setLoadingMillisecond(long loadingMillisecond) {
        this.loadingMillisecond = loadingMillisecond;
    }

    /**
     * Stall count and total stall duration are set separately, so a caller updating one must
     * update the other itself.
     */
    public void setBlockCount(int blockCount) {
        this.blockCount = blockCount;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setBlockDuration(long blockDuration) {
        this.blockDuration = blockDuration;
    }

    public long getBlockDuration() {
        return blockDuration;
    }

    public void setScreenOffMillisecond(long screenOffMillisecond) {
        this.screenOffMillisecond = screenOffMillisecond;
    }

    public long getScreenOffMillisecond() {
        return screenOffMillisecond;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public void setProgramScheduleId(long programScheduleId) {
        this.programScheduleId = programScheduleId;
    }

    public void setClientTraffic(long clientTraffic) {
        this.clientTraffic = clientTraffic;
    }

    public void setRecSrc(String recSrc) {
        this.recSrc = recSrc;
    }

    public void setRecTrack(String recTrack) {
        this.recTrack = recTrack;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setConnectDevice(int connectDevice) {
        this.connectDevice = connectDevice;
    }

    public void setConnectDeviceName(String connectDeviceName) {
        this.connectDeviceName = connectDeviceName;
    }

    public void setXmUploadPlayResource(String xmUploadPlayResource) {
        this.xmUploadPlayResource = xmUploadPlayResource;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setShowDurationSec(int showDurationSec) {
        this.showDurationSec = showDurationSec;
    }

    public void setListenedDuration(int listenedDuration) {
        this.listenedDuration = listenedDuration;
    }

    public void setPauseAllTime(long pauseAllTime) {
        this.pauseAllTime = pauseAllTime;
    }

    /**
     * Readable, so a caller can add to the total and write it back through setPauseAllTime.
     */
    public long getPauseAllTime() {
        return pauseAllTime;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public void setCloseScreen(boolean closeScreen) {
        this.closeScreen = closeScreen;
    }

    public void setToneQuality(int toneQuality) {
        this.toneQuality = toneQuality;
    }

    public void setPlayBackProgress(boolean playBackProgress) {
        this.playBackProgress = playBackProgress;
    }

    public void setScreenPlay(boolean screenPlay) {
        this.screenPlay = screenPlay;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Returns the live list, not a copy, so changes made through it land in the record.
     */
    public List<Integer> getSwitchInSecs() {
        return switchInSecs;
    }

    /**
     * Like getSwitchInSecs, this returns the record's own list.
     */
    public List<Integer> getSwitchOutSecs() {
        return switchOutSecs;
    }
}

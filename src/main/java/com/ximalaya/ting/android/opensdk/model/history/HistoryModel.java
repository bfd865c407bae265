/*
 * Holds either a track or a radio. isRadio decides only by radio being non-null, so an entry with
 * both set counts as a radio.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * One entry of the play history: a track or a radio, when it was last played and where it stopped.
 */
public class HistoryModel {
    private Track track;
    private Radio radio;
    private long updateAt;
    /**
     * breakSecond is an int, separate from the long updateAt.
     */
    private int breakSecond;

    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
    public Radio getRadio() { return radio; }
    public void setRadio(Radio radio) { this.radio = radio; }
    public boolean isRadio() { return radio != null; }
    public long getUpdateAt() { return updateAt; }
    public void setUpdateAt(long updateAt) { this.updateAt = updateAt; }
    public int getBreakSecond() { return breakSecond; }
    public void setBreakSecond(int breakSecond) { this.breakSecond = breakSecond; }
}

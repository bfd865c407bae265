/*
 * Holds one page of items plus its paging data. Both tracks and params start as empty collections,
 * so a fresh list reads as empty rather than null, though the setters can replace them with null.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of playable items with the paging parameters ("page", "total_page", "album_id"...).
 */
public class CommonTrackList<T> {
    /**
     * The wildcard type lets a list of any subtype of T be stored, but items cannot be added
     * through getTracks.
     */
    private List<? extends T> tracks = new ArrayList<>();
    private Map<String, String> params = new HashMap<>();
    private int totalCount;
    private int totalPage;
    /**
     * Stored as given, with no range check against the size of tracks.
     */
    private int playIndex;

    public List<? extends T> getTracks() {
        return tracks;
    }

    public void setTracks(List<? extends T> tracks) {
        this.tracks = tracks;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }
}

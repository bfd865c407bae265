/*
 * Holds the play queue for XmPlayerService: the track list, a cursor into it, request parameters
 * kept with the list, and the play mode. The service sets the list, asks getNextIndex or
 * getPrevIndex where to go, then moves the cursor with setCurrIndex before loading that track.
 * Every method except hasNext and hasPre locks on the instance, and those two only call locked
 * methods. The list and map are handed out as new copies, but the Track objects inside them are
 * shared.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The play list: its tracks, the current index, the paging parameters and the play mode that
 * decides which track follows.
 */
public class XmPlayListControl {

    public enum PlayMode {
        /** Play the current track once, then stop. */
        PLAY_MODEL_SINGLE,
        /** Repeat the current track. */
        PLAY_MODEL_SINGLE_LOOP,
        /** Play the list in order, stop after the last track. */
        PLAY_MODEL_LIST,
        /** Play the list in order, start again after the last track. */
        PLAY_MODEL_LIST_LOOP,
        /** Pick the next track at random. */
        PLAY_MODEL_RANDOM
    }

    private final List<Track> mPlayList = new ArrayList<>();
    private final Map<String, String> mParams = new HashMap<>();
    private final Random mRandom = new Random();
    /**
     * -1 means no current track; this holds exactly while the list is empty, since setPlayList
     * clamps the index and setCurrIndex rejects values outside the list.
     */
    private int mCurrIndex = -1;
    private PlayMode mPlayMode;

    public XmPlayListControl() {
        this(PlayMode.PLAY_MODEL_LIST);
    }

    public XmPlayListControl(PlayMode playMode) {
        // A null mode falls back to list mode, and setPlayMode ignores null, so the switch in
        // getNextIndex always has a value.
        mPlayMode = playMode == null ? PlayMode.PLAY_MODEL_LIST : playMode;
    }

    public synchronized void setPlayList(List<Track> list, int index) {
        mPlayList.clear();
        if (list != null) {
            for (Track track : list) {
                if (track != null) {
                    mPlayList.add(track);
                }
            }
        }
        // Null entries were dropped, so the index is clamped against the filtered list: with 3
        // tracks, index 7 becomes 2 and index -4 becomes 0.
        mCurrIndex = mPlayList.isEmpty() ? -1 : Math.max(0, Math.min(index, mPlayList.size() - 1));
    }

    public synchronized void setParams(Map<String, String> params) {
        mParams.clear();
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public synchronized Map<String, String> getParams() {
        return new HashMap<>(mParams);
    }

    public synchronized void resetPlayList() {
        mPlayList.clear();
        mParams.clear();
        mCurrIndex = -1;
    }

    public synchronized List<Track> getPlayList() {
        return new ArrayList<>(mPlayList);
    }

    public synchronized int getPlayListSize() {
        return mPlayList.size();
    }

    public synchronized int getCurrIndex() {
        return mCurrIndex;
    }

    public synchronized void setCurrIndex(int index) {
        // An out-of-range index is ignored and the current index stays as it was.
        if (index >= 0 && index < mPlayList.size()) {
            mCurrIndex = index;
        }
    }

    public synchronized Track getTrack(int index) {
        if (index < 0 || index >= mPlayList.size()) {
            return null;
        }
        return mPlayList.get(index);
    }

    public synchronized PlayableModel getCurrentPlayableModel() {
        return getTrack(mCurrIndex);
    }

    public synchronized int indexOf(long dataId) {
        for (int i = 0; i < mPlayList.size(); i++) {
            // Returns the first match when the same data id appears more than once.
            if (mPlayList.get(i).getDataId() == dataId) {
                return i;
            }
        }
        return -1;
    }

    public synchronized PlayMode getPlayMode() {
        return mPlayMode;
    }

    public synchronized void setPlayMode(PlayMode playMode) {
        if (playMode != null) {
            mPlayMode = playMode;
        }
    }

    /**
     * Index of the track after the current one. A user's "next" moves on in every mode; automatic
     * continuation (byUser false) repeats in single-loop mode and stops (-1) in single mode and at
     * the end of a plain list.
     */
    public synchronized int getNextIndex(boolean byUser) {
        int size = mPlayList.size();
        if (size == 0) return -1;
        switch (mPlayMode) {
            case PLAY_MODEL_SINGLE:
                if (!byUser) return -1;
                // A user's next in single mode moves one step but never wraps, so from the last
                // track it gives -1.
                return mCurrIndex + 1 < size ? mCurrIndex + 1 : -1;
            case PLAY_MODEL_SINGLE_LOOP:
                if (!byUser) return mCurrIndex;
                // Example: size 4, current 3, a user's next gives (3 + 1) % 4 = 0.
                return (mCurrIndex + 1) % size;
            case PLAY_MODEL_LIST_LOOP:
                return (mCurrIndex + 1) % size;
            case PLAY_MODEL_RANDOM:
                // With one track every random pick would equal the current index and the loop
                // below would not end, so 0 is returned at once.
                if (size == 1) return 0;
                int next;
                do {
                    next = mRandom.nextInt(size);
                } while (next == mCurrIndex);
                return next;
            case PLAY_MODEL_LIST:
            default:
                return mCurrIndex + 1 < size ? mCurrIndex + 1 : -1;
        }
    }

    /** Index of the track before the current one; wraps only in list-loop mode. */
    public synchronized int getPrevIndex() {
        int size = mPlayList.size();
        if (size == 0) return -1;
        if (mCurrIndex - 1 >= 0) return mCurrIndex - 1;
        if (mPlayMode == PlayMode.PLAY_MODEL_LIST_LOOP) return size - 1;
        return -1;
    }

    /**
     * Uses byUser true, so in list-loop, single-loop and random mode this is true whenever the
     * list is non-empty.
     */
    public boolean hasNext() {
        return getNextIndex(true) >= 0;
    }

    public boolean hasPre() {
        return getPrevIndex() >= 0;
    }
}

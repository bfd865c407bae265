package com.ximalaya.ting.android.player;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** A player implementation of the SDK (the ExoPlayer-based one, for one). */
public interface XMediaplayerImpl extends XMediaPlayer {

    /** The kind of FLV stream: 1 audio only, 2 audio and video, 3 video when the metadata gives a picture size. */
    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    @interface FlvType {
    }
}

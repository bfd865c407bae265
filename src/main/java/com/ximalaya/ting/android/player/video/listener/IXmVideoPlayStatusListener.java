package com.ximalaya.ting.android.player.video.listener;

/** Told of a video player's play status. */
public interface IXmVideoPlayStatusListener {
}

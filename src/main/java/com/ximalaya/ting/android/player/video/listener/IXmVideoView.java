package com.ximalaya.ting.android.player.video.listener;

/** A view that shows a video player's picture. */
public interface IXmVideoView {
}

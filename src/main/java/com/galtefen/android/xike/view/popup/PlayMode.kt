package com.galtefen.android.xike.view.popup

/**
 * Playback modes: in order, repeat one track, or shuffle.
 */
enum class PlayMode {
    SEQUENCE, // 顺序播放
    SINGLE,   // 单曲循环
    RANDOM    // 随机播放
}

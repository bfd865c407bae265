/*
 * Enum singleton that builds the simple players' media player; createPlayer ignores both the
 * context and the type and always returns a new SimplePlayer.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.base;

import android.content.Context;

/** Makes the simple players' media player; the default type is the platform player ({@link SimplePlayer}). */
public enum SimpleMediaPlayerFactory {
    INS;

    public enum PlayerType {
        MEDIA_TYPE_DEFAULT
    }

    public IMediaPlayer createPlayer(Context context, PlayerType type) {
        return new SimplePlayer();
    }
}

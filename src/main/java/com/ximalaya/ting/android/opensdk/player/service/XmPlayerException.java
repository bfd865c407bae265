/*
 * Carries a code and a detail code for playback failures sent to status listeners. XmPlayerControl
 * supplies media player codes or ERROR_NO_PLAY_URL, and XmPlayerService also passes codes from
 * failed track info requests.
 */
package com.ximalaya.ting.android.opensdk.player.service;

/**
 * A playback failure: {@code what} is the player or server code (726: no right to play), {@code extra}
 * the player's detail code.
 */
public class XmPlayerException extends Exception {
    public static final int ERROR_NO_PLAY_URL = 612;
    public static final int ERROR_SERVER = 726;

    private final int what;
    private final int extra;

    public XmPlayerException(int what, int extra) {
        super("player error what=" + what + " extra=" + extra);
        this.what = what;
        this.extra = extra;
    }

    public XmPlayerException(int what, String message) {
        super(message);
        this.what = what;
        // The message form always sets extra to 0.
        this.extra = 0;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "XmPlayerException{what=" + what + ", extra=" + extra + ", message=" + getMessage() + "}";
    }
}

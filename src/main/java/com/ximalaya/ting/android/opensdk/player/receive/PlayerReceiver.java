/*
 * Maps a notification broadcast to one player call on the running XmPlayerService. The action
 * prefix and any _MAIN suffix are stripped first, so both forms reach the same case. Broadcasts
 * with no service, no action or a foreign prefix are dropped.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

/**
 * The player notification's buttons (see XmNotificationPendingIntentCreateUtils): play/pause, next, previous,
 * 15 s back and forward, and close, which stops playing. Each action comes plain or with the "_MAIN" suffix.
 */
public class PlayerReceiver extends BroadcastReceiver {
    private static final String PREFIX = "com.ximalaya.ting.android.";
    private static final int STEP_MS = 15 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        String action = intent != null ? intent.getAction() : null;
        if (service == null || action == null || !action.startsWith(PREFIX)) {
            return;
        }
        // For example, "com.ximalaya.ting.android.ACTION_PLUS_TIME_MAIN" becomes
        // "ACTION_PLUS_TIME".
        action = action.substring(PREFIX.length());
        if (action.endsWith("_MAIN")) {
            action = action.substring(0, action.length() - "_MAIN".length());
        }
        switch (action) {
            case "ACTION_CONTROL_START_PAUSE":
                // Toggles on the service's current state, so one button serves both play and
                // pause.
                if (service.isPlaying()) {
                    service.pausePlay(true);
                } else {
                    service.startPlay();
                }
                break;
            case "ACTION_CONTROL_PLAY_NEXT":
                service.playNext();
                break;
            case "ACTION_CONTROL_PLAY_PRE":
                service.playPre();
                break;
            case "ACTION_LESS_TIME":
                // Clamped at 0: at position 10 000 ms, a back step seeks to 0, not -5 000.
                service.seekTo(Math.max(0, service.getPlayCurrPosition() - STEP_MS));
                break;
            case "ACTION_PLUS_TIME":
                // Clamped at the duration: at 50 000 ms of a 60 000 ms sound, a forward step seeks
                // to 60 000.
                service.seekTo(Math.min(service.getDuration(), service.getPlayCurrPosition() + STEP_MS));
                break;
            case "ACTION_CLOSE":
                service.pausePlay(true);
                break;
            // Any other action is ignored.
            default:
                break;
        }
    }
}

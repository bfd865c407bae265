/*
 * Records whether the app is in the foreground and flushes the events held by the event store when
 * the app goes to the background; the intents are not read.
 */
package app.trace.view;

import android.content.Intent;

import k.d0.d.a.a0.page.EventStore;

/**
 * What the trace SDK does when the app changes between foreground and background: pending events
 * leave when the app goes to the background.
 */
public class AppStatusNotifier {
    private static volatile boolean foreground;

    public static void onBackground(Intent intent) {
        foreground = false;
        EventStore.getInstance().flush();
    }

    public static void onForeground(Intent intent) {
        foreground = true;
    }

    public static boolean isForeground() {
        return foreground;
    }
}

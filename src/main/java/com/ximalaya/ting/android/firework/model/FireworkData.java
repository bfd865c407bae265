/*
 * Holds the app-wide popup counters read from config. Only lastPopupTime can be changed here; the
 * rest is read through getters or the public field.
 */
package com.ximalaya.ting.android.firework.model;

/**
 * The popup-frequency rule of the whole app, from the firework config: at most {@link #limitCount} popups, at
 * least the interval apart, and when the last one showed.
 */
public class FireworkData {
    public int limitCount;
    private int showCount;
    private long intervalMilliseconds;
    private long lastPopupTime;

    public int getShowCount() {
        return showCount;
    }

    public long getIntervalMilliseconds() {
        return intervalMilliseconds;
    }

    public long getLastPopupTime() {
        return lastPopupTime;
    }

    public void setLastPopupTime(long lastPopupTime) {
        this.lastPopupTime = lastPopupTime;
    }

    /** Whether a frequency-counted popup may show at {@code now}: the interval has passed since the last one. */
    public boolean inTimeLimit(long now) {
        // For example, with an interval of 60000 and a last popup at 1000, now 50000 gives false
        // and 61000 gives true; only the interval is checked.
        return now - lastPopupTime >= intervalMilliseconds;
    }
}

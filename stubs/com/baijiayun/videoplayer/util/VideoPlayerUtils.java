// Stand-in for the BaijiaYun player's time helpers: "[hh:]mm:ss" to seconds and milliseconds to "mm:ss".
package com.baijiayun.videoplayer.util;

import java.util.Locale;

public class VideoPlayerUtils {
    public static int formatDuration(String time) {
        if (time == null || time.isEmpty()) return 0;
        int seconds = 0;
        for (String part : time.split(":")) {
            try {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }

    public static String formatDurationMs(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}

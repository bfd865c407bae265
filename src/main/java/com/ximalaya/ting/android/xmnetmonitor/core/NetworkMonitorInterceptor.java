package com.ximalaya.ting.android.xmnetmonitor.core;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Interceptor;

public class NetworkMonitorInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    /**
     * Both fields are static, so every interceptor instance shares them. setLogger also accepts
     * null.
     */
    public static LogSink logger = LogSink.EMPTY;
    public static volatile Level level = Level.NONE;

    /**
     * Null is rejected. Pass Level.NONE to stop logging.
     */
    public static void setLevel(Level level) {
        NetworkMonitorInterceptor.level = Objects.requireNonNull(level, "level == null. Use Level.NONE instead.");
    }

    public static void setLogger(LogSink logger) {
        NetworkMonitorInterceptor.logger = logger;
    }

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public interface LogSink {
        LogSink EMPTY = new LogSink() {
        };
    }
}

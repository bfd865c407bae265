/*
 * OkHttp interceptor that writes each HTTP exchange as one timestamped text block to a LogSink.
 * The level and the sink are static, shared by every client using the interceptor, and changed
 * through setLevel and setLogger, which NetMonitorUtil calls when it starts and stops monitoring.
 * intercept builds the request part, proceeds, appends the response part and logs once. If the
 * call throws, it logs the request part plus a failure line instead.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class NetworkMonitorInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    @SuppressLint("ConstantLocale")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    public static LogSink logger = LogSink.EMPTY;
    public static volatile Level level = Level.NONE;

    public static void setLevel(Level level) {
        // Null is refused here, while setLogger accepts null, which intercept treats like NONE.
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
            @Override
            public void log(String message) {
            }
        };

        void log(String message);
    }

    private static final long MAX_BODY_LOG = 64 * 1024;

    /**
     * Writes the exchange to the sink at the current level: BASIC the request and status lines,
     * HEADERS also the headers, BODY also text bodies up to 64 KB.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Level and sink are read once into locals, so a change made by another thread during the
        // call cannot mix two levels within one entry.
        Level lvl = level;
        Request request = chain.request();
        LogSink sink = logger;
        if (lvl == Level.NONE || sink == null) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(DATE_FORMAT.format(new Date())).append(" --> ").append(request.method()).append(' ').append(request.url()).append('\n');
        if (lvl != Level.BASIC) {
            appendHeaders(sb, request.headers());
        }
        RequestBody requestBody = request.body();
        // Only text bodies of known length up to 64 KB are copied, and a contentLength of -1
        // (unknown) skips body logging. The body is written into a separate buffer and decoded as
        // UTF-8 whatever its declared charset.
        if (lvl == Level.BODY && requestBody != null && isText(requestBody.contentType())
                && requestBody.contentLength() >= 0 && requestBody.contentLength() <= MAX_BODY_LOG) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            sb.append(buffer.readString(UTF8)).append('\n');
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            sb.append("<-- HTTP FAILED: ").append(e).append('\n');
            sink.log(sb.toString());
            // The partial entry is still logged before the exception is passed on, so failed calls
            // appear in the log.
            throw e;
        }
        // Converts nanoseconds to milliseconds with truncation: 12,500,000 ns gives 12ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        sb.append("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)").append('\n');
        if (lvl != Level.BASIC) {
            appendHeaders(sb, response.headers());
        }
        ResponseBody body = response.body();
        if (lvl == Level.BODY && body != null && isText(body.contentType())) {
            // peekBody copies at most 64 KB without consuming the real body, so the caller can
            // still read it; longer bodies are cut off, not skipped.
            sb.append(response.peekBody(MAX_BODY_LOG).string()).append('\n');
        }
        sink.log(sb.toString());
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            sb.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
        }
    }

    /**
     * Matches on type/subtype: application/json and application/x-www-form-urlencoded count as
     * text, and image/png does not. A missing content type is never text.
     */
    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String t = type.type() + "/" + type.subtype();
        return "text".equals(type.type()) || t.contains("json") || t.contains("xml") || t.contains("form");
    }
}

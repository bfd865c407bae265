/*
 * Parses a reported JSON event twice with Gson, once into a generic map kept as raw and once into
 * an UploadEvent, and bundles both with the original text in a ParsedTrace. Any parse error is
 * logged and becomes null, and toMap hands callers a mutable copy of the raw fields.
 */
package app.trace.view.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the JSON event a web page reports (metaId, serviceId, props...) into an UploadEvent.
 */
public class TraceParser {

    public static class ParsedTrace {
        public String content;
        public Map<String, Object> raw;
        public UploadEvent uploadEvent;
    }

    /** null for empty or unreadable text. */
    public static ParsedTrace parse(String content) {
        if (content == null || content.trim().isEmpty()) {
            return null;
        }
        try {
            Map<String, Object> raw = new Gson().fromJson(content, new TypeToken<Map<String, Object>>() { }.getType());
            if (raw == null) {
                return null;
            }
            ParsedTrace trace = new ParsedTrace();
            trace.content = content;
            trace.raw = raw;
            // This is a second, typed parse of the same text. If it throws, the whole result is
            // null even though the map parse succeeded.
            trace.uploadEvent = new Gson().fromJson(content, UploadEvent.class);
            return trace;
        } catch (Exception e) {
            DeviceUtils.logException(e);
            return null;
        }
    }

    public static Map<String, Object> toMap(ParsedTrace trace) {
        return trace == null || trace.raw == null ? new HashMap<>() : new HashMap<>(trace.raw);
    }
}

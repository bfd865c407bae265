// Stand-in for the maker's xlog SDK (com.ximalaya.ting.android.xmlog.XmLogger). Each log becomes one JSON line
// (type, subType, time, header fields from IExpendInquiry, content) in <files>/xlog/<date>.log; manualFlushFile
// moves finished files into the upload handler's upload directory; sync logs go to the handler at once.
package com.ximalaya.ting.android.xmlog;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.manager.XmLogConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class XmLogger {
    private static XmLogConfig config = new XmLogConfig();
    private static File logDir;
    private static final List<String> memoryLog = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void init(Context context, XmLogConfig logConfig) {
        config = logConfig != null ? logConfig : new XmLogConfig();
        String cacheDir = config.uploadHandler != null ? config.uploadHandler.getCacheDir() : null;
        logDir = cacheDir != null ? new File(cacheDir) : new File(context.getFilesDir(), "xlog");
        logDir.mkdirs();
    }

    public static XmLogConfig getConfig() {
        return config;
    }

    public static void log(String type, String subType, String content) {
        log(Builder.buildLog(type, subType).setContent(content));
    }

    public static void log(String content) {
        log(Builder.buildLog("", "").setContent(content));
    }

    public static void log(Builder builder) {
        if (builder == null || Control.isClosed(builder.type)) return;
        write(builder);
    }

    public static void syncLog(Builder builder) {
        if (builder == null) return;
        write(builder);
        XmLogConfig c = config;
        if (c.syncEnable && c.uploadHandler != null && c.uploadHandler.canUploadSyncLog()) {
            c.uploadHandler.uploadSyncLog(builder);
        }
    }

    private static void write(Builder builder) {
        XmLogConfig c = config;
        String line = builder.toJson(c).toString();
        if (c.logDebugListener != null) c.logDebugListener.onLog(line);
        if (Control.singleLogDebug && c.uploadHandler != null) {
            c.uploadHandler.onDebugLog(builder.type, builder.subType, builder.content());
        }
        File dir = logDir;
        if (dir == null || !c.writeFileEnable) {
            memoryLog.add(line);
            return;
        }
        synchronized (XmLogger.class) {
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            try (FileOutputStream out = new FileOutputStream(new File(dir, day + ".log"), true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    /** The directory finished log files are moved to: the handler's upload dir, else "tmp_" beside its file dir. */
    public static File getPendingDir() {
        XmLogConfig c = config;
        if (c.uploadHandler == null) return null;
        if (c.uploadHandler.getUploadDir() != null) return new File(c.uploadHandler.getUploadDir());
        if (c.uploadHandler.getFileDir() == null) return null;
        File fileDir = new File(c.uploadHandler.getFileDir());
        return new File(fileDir.getParentFile(), "tmp_" + fileDir.getName());
    }

    /** Moves the written log files into the directory the upload handler uploads from. */
    public static synchronized void manualFlushFile() {
        File dir = logDir;
        File target = getPendingDir();
        if (dir == null || target == null) return;
        target.mkdirs();
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isFile() && f.length() > 0) {
                f.renameTo(new File(target, System.currentTimeMillis() + "_" + f.getName()));
            }
        }
    }

    public static class Builder {
        public final String type;
        public final String subType;
        private final JSONObject fields = new JSONObject();
        private String content;

        private Builder(String type, String subType) {
            this.type = type;
            this.subType = subType;
        }

        public static Builder buildLog(String type, String subType) {
            return new Builder(type, subType);
        }

        public Builder putObject(Map<String, ?> map) {
            if (map != null) {
                for (Map.Entry<String, ?> e : map.entrySet()) put(e.getKey(), e.getValue());
            }
            return this;
        }

        public Builder putString(String key, String value) { return put(key, value); }
        public Builder putInt(String key, int value) { return put(key, value); }
        public Builder putLong(String key, long value) { return put(key, value); }

        private Builder put(String key, Object value) {
            try {
                fields.put(key, value == null ? JSONObject.NULL : value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        String content() {
            return content != null ? content : fields.toString();
        }

        public String getType() { return type; }
        public String getSubType() { return subType; }

        JSONObject toJson(XmLogConfig c) {
            JSONObject o = new JSONObject();
            try {
                o.put("type", type);
                o.put("subType", subType);
                o.put("time", System.currentTimeMillis());
                o.put("appVersion", c.appVersion);
                if (c.expendInquiry != null) {
                    Map<String, Object> extra = c.expendInquiry.expend(type, subType);
                    if (extra != null) for (Map.Entry<String, Object> e : extra.entrySet()) o.put(e.getKey(), e.getValue());
                }
                o.put("content", content());
            } catch (JSONException ignored) {
            }
            return o;
        }

        /** The log as it would be written, for debug output. */
        public String getDebugLog() {
            return toJson(config).toString();
        }

        @Override
        public String toString() {
            return getDebugLog();
        }
    }

    /** Switches the log server steers: stop sending, closed types, sync logs, single-log debug. */
    public static class Control {
        private static volatile boolean notSend;
        private static volatile List<String> closedTypes = new ArrayList<>();
        static volatile boolean singleLogDebug;
        private static volatile String singleLogConfig;

        public static boolean isNotSend() { return notSend; }
        public static void setNotSend(boolean value) { notSend = value; }
        public static void setCloseWriteTypes(List<String> types) { closedTypes = types == null ? new ArrayList<>() : new ArrayList<>(types); }
        static boolean isClosed(String type) { return type != null && closedTypes.contains(type); }
        public static boolean isEnableSyncLog() { return config.syncEnable; }
        public static void setIfDebugSingleLog(boolean debug, String configJson, Object extra) {
            singleLogDebug = debug;
            singleLogConfig = configJson;
        }
        public static boolean isSingleLogDebug() { return singleLogDebug; }
    }
}

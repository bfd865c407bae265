/*
 * Both stores are static and shared across the process. Preferences are reached through the
 * application context on every call, while file access uses the directory that init records once.
 * File writes and deletes are serialized on the class lock, and a file write replaces its target
 * only after the new text has been fully written.
 */
package app.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Local storage of the config centre: small values in the "configure_center" preferences, larger
 * payloads (plans, config groups) as files under files/configure_center/. init must run first;
 * before it the file calls read nothing and write nothing.
 */
public class AbStorage {
    private static final String PREFS = "configure_center";
    /**
     * Volatile, so a directory set by init on one thread is seen by readers on another.
     */
    private static volatile File dir;

    public static void init(Context context) {
        File d = new File(context.getApplicationContext().getFilesDir(), "configure_center");
        d.mkdirs();
        dir = d;
    }

    /** Returns null when the file is missing or unreadable. */
    public static String readFile(String name) {
        File d = dir;
        if (d == null) {
            return null;
        }
        File f = new File(d, name);
        if (!f.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void writeFile(String name, String text) {
        File d = dir;
        // A null text is ignored rather than clearing the file; deleteFile is the way to remove
        // one.
        if (d == null || text == null) {
            return;
        }
        File tmp = new File(d, name + ".tmp");
        // Writing to name.tmp first means a failed write leaves the previous file untouched, so
        // readers see either the old text or the new one.
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        tmp.renameTo(new File(d, name));
    }

    public static synchronized void deleteFile(String name) {
        File d = dir;
        if (d != null) {
            new File(d, name).delete();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}

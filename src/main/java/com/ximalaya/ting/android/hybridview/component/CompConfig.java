/*
 * Reads a component's config.json from its install directory and wraps the "matchRule" value,
 * together with that directory, in a CompResource. load returns null when the file is missing or
 * unreadable. A readable file without matchRule gives a CompConfig whose resource is null, so
 * callers must check both levels.
 */
package com.ximalaya.ting.android.hybridview.component;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The config.json of an installed component package: the url rule its files serve
 * ("matchRule") and the directory they are installed in.
 */
public class CompConfig {
    public static final String CONFIG_FILE = "config.json";

    private final CompResource compResource;

    public CompConfig(CompResource compResource) {
        this.compResource = compResource;
    }

    public CompResource getCompResource() {
        return compResource;
    }

    /** Reads installPath/config.json; null when it is missing or not JSON. */
    public static CompConfig load(String installPath) {
        File file = new File(installPath, CONFIG_FILE);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so it loops until the buffer is full or
            // the stream ends early.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the bytes actually read are decoded as UTF-8, in case the stream ended before
            // the expected length.
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            String matchRule = json.optString("matchRule", null);
            return new CompConfig(matchRule == null ? null : new CompResource(matchRule, installPath));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pairs the url rule with the directory the package was installed in.
     */
    public static class CompResource {
        private final String matchRule;
        private final String installCompPath;

        public CompResource(String matchRule, String installCompPath) {
            this.matchRule = matchRule;
            this.installCompPath = installCompPath;
        }

        public String getMatchRule() {
            return matchRule;
        }

        public String getInstallCompPath() {
            return installCompPath;
        }
    }
}

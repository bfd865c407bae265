// Stand-in for the maker's config-centre SDK error table (com.ximalaya.ting.android.configurecenter.exception.ConfigException).
package com.ximalaya.ting.android.configurecenter.exception;

import java.util.HashMap;
import java.util.Map;

public class ConfigException extends Exception {
    public static final Map<Integer, String> ERR_MESSAGE_MAP = new HashMap<>();

    static {
        ERR_MESSAGE_MAP.put(1015, "no signature provider: call initialize() before sync()");
    }

    public final int code;

    public ConfigException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

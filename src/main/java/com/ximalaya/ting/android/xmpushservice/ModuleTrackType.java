/*
 * Lists tracking event types, each with a numeric code, and sends log lines for them through
 * PushManager.trackModuleLog.
 */
package com.ximalaya.ting.android.xmpushservice;

import lib.push.sdk.core.manager.PushManager;

public enum ModuleTrackType {
    INIT_FAIL(1002),
    /**
     * 注册推送SDK失败
     */
    REGISTER_PUSH_SDK_FAIL(1004),
    BIND_XIAOMI_APP_FAIL(1006),
    BIND_GETUI_APP_FAIL(1007),
    /**
     * 推送SDK绑定App成功
     */
    BIND_APP_SUCC(1008),
    /**
     * 小米注册推送服务、绑定App log
     */
    BIND_XIAOMI_LOG(1009),
    /**
     * 个推注册推送服务、绑定App log
     */
    BIND_GETUI_LOG(1010),
    UNKNOWN(-1);

    ModuleTrackType(int code) {
        this.code = code;
    }

    private final int code;

    /**
     * Searches the constants in order by code; a code no constant has, such as 1005, yields
     * UNKNOWN.
     */
    public static ModuleTrackType safeValueOf(int code) {
        for (ModuleTrackType type : ModuleTrackType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public boolean isEqual(ModuleTrackType type) {
        // Compares by code, so a null argument throws NullPointerException.
        return type.getCode() == this.code;
    }

    /**
     * Sends the message as "tag : msg"; for example log("A", "b") tracks "A : b".
     */
    public void log(String tag, String msg) {
        PushManager.getInstance().trackModuleLog(this, tag + " : " + msg);
    }
}

/*
 * Fixed code and description pairs; toJson builds a new Gson JsonObject on each call.
 */
package com.ximalaya.ting.android.statistic;

import com.google.gson.JsonObject;

/**
 * Codes of statistics records, written as {"code":n,"desc":"..."}.
 */
public enum StatisticsCodeEnum {
    SUCCESS(0, "success"),
    PLAY_ERROR(1, "play error"),
    NETWORK_ERROR(2, "network error"),
    UNKNOWN(-1, "unknown");

    private final int code;
    private final String desc;

    StatisticsCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * For example, PLAY_ERROR gives {"code":1,"desc":"play error"}, and UNKNOWN gives code -1.
     */
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("desc", desc);
        return object;
    }
}

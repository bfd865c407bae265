/*
 * Holds a statistics code and an error message, with a static helper that serializes such a pair
 * to a JSON string.
 */
package com.ximalaya.ting.android.statistic;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class BaseStatisticsModel {
    public static final String SUB_TYPE = "play_statistics";
    public static final String TYPE = "xm_play";


    public StatisticsCodeEnum code;
    public String errorMsg;

    public BaseStatisticsModel(StatisticsCodeEnum code, String msg) {
        this.code = code;
        this.errorMsg = msg;
    }

    /**
     * Works without an instance; a null code makes toJson throw, and the catch turns that, like
     * any other failure, into an empty string.
     */
    public static String create(StatisticsCodeEnum code, String msg) {
        try {
            JsonObject object = new JsonObject();
            object.add("code", code.toJson());
            object.addProperty("errorMsg", msg);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

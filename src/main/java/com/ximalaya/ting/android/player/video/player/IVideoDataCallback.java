/*
 * Host hooks for reading a boolean config value with a default and uploading named event info.
 */
package com.ximalaya.ting.android.player.video.player;

public interface IVideoDataCallback {

    boolean getBoolConfig(String groupKey, boolean defaultValue);

    void uploadInfo(String eventName, String result);
}

package app.logupload;

import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;

import okhttp3.OkHttpClient;

/**
 * Supplies ids, HTTP client, encryption key and the enabled switch to the uploaders; getGlobal may
 * throw.
 */
public interface LogDependencies {

    /*
     * 获取Global
     * 用于提供appid,deviceid,version
     */
    Global getGlobal() throws Exception;

    /*
     * 获取http客户端，用于日志上报
     */
    OkHttpClient getHttpClient();

    String getEncryptKey();


    boolean isEnabled();
}

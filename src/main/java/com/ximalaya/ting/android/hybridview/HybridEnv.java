/*
 * Holds global hybrid settings in static fields: the Application, debug flag, user agent,
 * render-process flag and an optional host callback reporting online status. init stores the
 * Application. Until then, getPackageName returns a fixed default, getResource returns -1, and
 * jsVersion keeps its default version. jsVersion reads the bundled script once and caches the
 * parsed version string. Nothing is synchronized.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 环境管理
 */
public class HybridEnv {

    /**
     * The host reports whether it runs in online mode. With no callback set, the code treats it as
     * online.
     */
    public interface HostApplicationDebugEnvStatus extends NoProguard {
        /**
         * 用于获得宿主Application是否处于Debug测试状态
         *
         * @return 如果为TRUE,说明宿主Application处于线上状态
         */

        boolean isOnline();
    }

    private static Application appContext;
    private static boolean debug;
    /**
     * The default user agent is used until setUserAgent replaces it.
     */
    private static String customUa = "ximalaya_android";
    private static String jsVersion;

    /**
     * 是否抓获渲染线程
     */
    private static boolean catchRenderProcess = true;

    private static HostApplicationDebugEnvStatus hostApplicationDebugEnvStatus;

    /**
     * Last seen host status for isDebug's change check. It starts true, matching the default when
     * no host callback is set.
     */
    private static boolean oldNetWorkOnlineStatus = true;//默认是线上模式

    public static void init(Application app) {
        appContext = app;
    }

    public static void setHostApplicationDebugEnvStatus(HostApplicationDebugEnvStatus hostApplicationDebugEnvStatus) {
        HybridEnv.hostApplicationDebugEnvStatus = hostApplicationDebugEnvStatus;
    }

    public static void setCatchRenderProcess(boolean catchRenderProcess) {
        HybridEnv.catchRenderProcess = catchRenderProcess;
    }

    public static boolean catchRenderProcess() {
        return catchRenderProcess;
    }

    public static Application getAppContext() {
        return appContext;
    }

    /**
     * Returns true (online) when no callback is registered.
     */
    public static boolean getHostApplicationDebugEnvStatus() {
        if (hostApplicationDebugEnvStatus != null) {
            return hostApplicationDebugEnvStatus.isOnline();
        }
        return true;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        // Before init, a fixed default package name is returned.
        if (appContext == null) {
            return "com.ximalaya.ting.android";
        }

        return appContext.getPackageName();
    }

    public static void setDebug(boolean debug) {
        HybridEnv.debug = debug;
    }

    /**
     * With debug on, each call compares the host status with the last one seen and logs once per
     * change. For example, last true and now false logs once and stores false; later calls stay
     * silent until the status flips back. The returned flag itself is unaffected.
     */
    public static boolean isDebug() {
        if (debug) {
            if (oldNetWorkOnlineStatus != getHostApplicationDebugEnvStatus()) {
                oldNetWorkOnlineStatus = getHostApplicationDebugEnvStatus();
                Log.i("HybridEnv", "should remove cache data zip file");
            }
        }
        return debug;
    }

    public static void setUserAgent(String ua) {
        customUa = ua;
    }

    public static String getUserAgent() {
        return customUa;
    }

    /**
     * Looks up a resource by name and type in the app package. getIdentifier returns 0 when not
     * found; -1 means only that no app context is set.
     */
    public static int getResource(String id, String def) {
        Context appContext = HybridEnv.getAppContext();
        if (appContext != null) {
            String packageName = appContext.getPackageName();
            Resources resources = appContext.getResources();
            return resources.getIdentifier(id, def, packageName);
        }

        return -1;
    }

    public static String jsVersion() {
        // The default is stored before reading, so a missing asset or failed parse leaves "1.0.0"
        // cached for good and is not retried.
        if (TextUtils.isEmpty(jsVersion)) {
            jsVersion = "1.0.0";
            InputStream inputStream = null;
            try {
                inputStream = getAppContext().getAssets().open("ya/ya.js");
                String content = StreamUtils.copyStreamToString(inputStream);
                // Matches "version:" with at most one whitespace, a quote, three dot-separated
                // numbers and a quote; only the first match is used. For example, version:
                // '2.3.14' becomes 2.3.14 once every character except digits and dots is stripped.
                Pattern pattern = Pattern.compile("version:\\s?('|\")[0-9]+\\.[0-9]+\\.[0-9]+('|\")");
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    String group = matcher.group();
                    if (!TextUtils.isEmpty(group)) {
                        jsVersion = group.replaceAll("[^0-9.]", "");
                    }
                }
            } catch (Exception e) {
                HybridViewLogger.e("jsVersion", e.getMessage());
            } finally {
                // The stream is closed whether or not reading and parsing succeeded.
                StreamUtils.closeQuietly(inputStream);
            }
        }
        return jsVersion;
    }
}

/*
 * Holds app id, build number and SDK version; the final constants copy the mutable fields once at
 * class initialization, so later assignments do not reach them.
 */
package app.config;

public class AppConfig {

    public static  String appId = "YOUR_WECHAT_APP_ID";

    public static int buildNumber = 143;

    public static int sdkVersion = 26;

    // The names the login service reads.
    public static final String WEIXIN_APP_ID = appId;
    public static final int SDK_VERSION = sdkVersion;
    public static final int BUILD_NUMBER = buildNumber;
}

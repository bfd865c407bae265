package app.config;

/**
 * Static and non-final, so any code may reassign these values at runtime.
 */
public class AppConfig {

    public static  String appId = "YOUR_WECHAT_APP_ID";

    public static int buildNumber = 143;

    public static int sdkVersion = 26;
}

/*
 * Detects HarmonyOS and reads its version through reflection, caching each answer in a static pair
 * made of a checked flag and a cached result. checkHarmonyOs asks the vendor BuildEx class for the
 * OS brand. getHmosVersion reads a system property through getSystemProperty, and
 * isHmosVersionAtLeastThree parses the major number from that version. Each flag is set before its
 * work runs, so a failed lookup is cached as well and is never retried.
 */
package app.player.diagnostic;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 鸿蒙系统 (HarmonyOS) 检测工具类。
 * <p>
 * 通过反射 {@code com.huawei.system.BuildEx.getOsBrand()} 判断是否为鸿蒙。
 * 通过 {@code hw_sc.build.platform.version} 系统属性获取版本号。
 */
public class HarmonyOsUtil {

    public static boolean harmonyChecked = false;
    public static boolean isHarmonyOs = false;

    public static boolean versionChecked = false;
    public static String hmosVersion;

    public static boolean versionAtLeastThreeChecked = false;
    public static boolean versionAtLeastThree = false;

    /**
     * 获取鸿蒙系统版本号。
     * <p>
     * 通过 {@code hw_sc.build.platform.version} 系统属性获取版本，如 "4.0.0"。
     * 读取不到时返回空字符串。仅解析一次后缓存。
     *
     * @return 鸿蒙版本号字符串，读取不到时返回空字符串
     */
    public static String getHmosVersion() {
        if (versionChecked) {
            return hmosVersion;
        }
        versionChecked = true;
        hmosVersion = getSystemProperty("hw_sc.build.platform.version", "");
        Log.i("audioapp", "hmos version: " + hmosVersion);
        return hmosVersion;
    }

    /**
     * Calls android.os.SystemProperties.get(String) by reflection. The receiver passed to invoke
     * is ignored because get is static. A null or empty result, or any thrown error, yields
     * defaultValue.
     */
    public static String getSystemProperty(String property, String defaultValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            String result = (String) getMethod.invoke(systemPropertiesClass, property);
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            } else {
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * 检查是否为鸿蒙系统。
     * <p>
     * 首次调用时通过反射读取，后续调用使用缓存结果。
     *
     * @return 是鸿蒙返回 true
     */
    public static boolean checkHarmonyOs() {
        if (harmonyChecked) {
            return isHarmonyOs;
        }
        harmonyChecked = true;
        try {
            Class<?> cls = Class.forName("com.huawei.system.BuildEx");
            Object brand = cls.getMethod("getOsBrand").invoke(cls);
            isHarmonyOs = "Harmony".equalsIgnoreCase(brand.toString());
            return isHarmonyOs;
        } catch (Throwable th) {
            // Because harmonyChecked is already true, a failure leaves isHarmonyOs false, so every
            // later call also returns false. A null brand lands here too, through its
            // NullPointerException.
            return false;
        }
    }

    /**
     * 判断鸿蒙版本是否 >= 3.0.0。
     * <p>
     * 获取版本号的第一位数字判断，如 "3.0.0" → 3 >= 3 → true；"4.0.0" → true；"2.0.0" → false。
     * 取不到版本号时返回 false。仅解析一次后缓存。
     *
     * @return 鸿蒙版本 >= 3.0.0 时返回 true，否则返回 false
     */
    public static boolean isHmosVersionAtLeastThree() {
        if (versionAtLeastThreeChecked) {
            return versionAtLeastThree;
        }
        versionAtLeastThreeChecked = true;
        try {
            String version = getHmosVersion();
            if (version != null && version.length() > 0) {
                // The major version is the text before the first dot: "4.0.0" gives 4, which is
                // true, and "2.1" gives 2, which is false. A version without a dot, such as "5",
                // or with a non-numeric prefix leaves the cached result false.
                int dotIndex = version.indexOf(".");
                if (dotIndex >= 0) {
                    int majorVersion = Integer.parseInt(version.substring(0, dotIndex));
                    versionAtLeastThree = majorVersion >= 3;
                    return versionAtLeastThree;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionAtLeastThree;
    }
}

/*
 * Decides which visual style the app's notifications use and keeps the choice in the static
 * currStyle. Callers read it through isSystemStyle and isWhiteStyle and change it through
 * changeStyle. The default is chosen once, when the class loads, from device checks: the
 * manufacturer and brand strings, system properties read directly or by reflection, the OS level,
 * and the APK channel in XmNotificationCreater.mApkChannel. Manufacturer lookups and the version
 * property are cached in static fields after the first non-null result.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.xmutil.BuildProperties;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ManufacturUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class NotificationStyleUtils {
	public static final String NOTIFICATION_STYLE = "notification_style";
	public static final int NOTIFICATION_STYLE_AUTO = 0;// 自适应
	public static final int NOTIFICATION_STYLE_WHITE = 1;// 白色样式
	public static final int NOTIFICATION_STYLE_SYS = 2;// 系统样式
	private static final int NEW_VERSION_API_LEVEL = 27; // Android8.1
	private static final String TAG = "NotificationStyleUtils";
	private static final String APK_CHANNEL_FOR_OPPO = "and-d8";
	private static final String APK_CHANNEL_FOR_VIVO = "and-d12";
	/**
	 * Evaluated during class initialisation, so mApkChannel is read at that moment; setting it
	 * later does not change this default.
	 */
	public static int currStyle = getDefaultStyle();//默认样式取决于机型
	/**
	 * Null until the first check, then holds the cached answer.
	 */
	private static Boolean isHuaweiDevice;
	private static String emuiVersion;
	private static Boolean isVivoDevice;

	public static void changeStyle(int style) {
        if (currStyle == style) {
            return;
        }
        currStyle = style;
    }

    public static int getDefaultStyle() {
        return isDefaultWithSystemStyle() ? NOTIFICATION_STYLE_SYS : NOTIFICATION_STYLE_AUTO;
    }

	/**
	 * Cached only when the property yields non-null, so an absent property is read again on each
	 * call.
	 */
	public static String getEmuiVersion() {
		if (emuiVersion != null) return emuiVersion;
		return emuiVersion = BuildProperties.getSystemProperty("ro.build.version.emui");
	}

	/**
	 * && binds tighter than ||, so this reads: the first check, or (either of the middle two
	 * checks and API 21+), or the last check.
	 */
	private static boolean isDefaultWithSystemStyle() {
	    return isNeedUseMediaStyleForHuawei()
                || (isNeedUseMediaStyleForOppo() || isNeedUseMediaStyleForMiui())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                || isNeedUseMediaStyleForVivo();
    }

	//判断华为的版本是否高于11.0
	@NonNull
	public static Boolean isEmui111OrOver() {
		String emuivr = getEmuiVersion();
		if (emuivr == null || "".equals(emuivr)) {
            return Boolean.FALSE;
        }

		// The version is taken from the part after the first underscore and split on dots. For a
		// value like "abc_11.1.0" the parts are 11 and 1, giving true; "abc_11.0.0" gives false
		// and "abc_12" gives true.
		String[] strArrays = emuivr.split("_");
		if (strArrays == null || strArrays.length < 2) {
			Logger.i(TAG, "strArrays.length : " + strArrays.length);
			return Boolean.FALSE;
		}

		String subVersion = strArrays[1];
		String[] versions = subVersion.split("\\.");

		if (versions == null || versions.length < 1) {
			Logger.i(TAG, "versions.length : " + versions.length);
			return Boolean.FALSE;
		}

		try {
			if (Integer.parseInt(versions[0]) > 11) {
                return Boolean.TRUE;
            } else if (Integer.parseInt(versions[0]) == 11) {
				// Exactly 11 needs a minor part above zero; with no minor part the result is
				// false.
				if (versions.length > 1 && Integer.parseInt(versions[1]) > 0) {
                    return Boolean.TRUE;
                } else {
                    return Boolean.FALSE;
                }
			} else {
				return Boolean.FALSE;
			}
		} catch (NumberFormatException e) {
			Logger.i(TAG, "NumberFormatException");
			return Boolean.FALSE;
		}
	}

	public static boolean isHuaweiDevice() {
        if (isHuaweiDevice != null) return isHuaweiDevice;
        String manufacturer = Build.MANUFACTURER;
        // Accepts an exact case-insensitive match or any name whose lower-case form contains the
        // word, and caches the result.
        return isHuaweiDevice = ! TextUtils.isEmpty(manufacturer)
                && ("huawei".equalsIgnoreCase(manufacturer)
                    || manufacturer.toLowerCase(Locale.CHINA).contains("huawei"));
    }

	//判断是否为华为新版本系统（emui api level 27 及以上）
	public static Boolean isHuaweiNewSystem() {
		int versionCode = 0;
		try {
			// Calls SystemProperties.get(String) by reflection, passing the class as the receiver
			// because the method is static.
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			Method getInt = SystemProperties.getDeclaredMethod("get", String.class);
			String key1 = "ro.build.hw_emui_api_level";
			Object invoke = getInt.invoke(SystemProperties, key1);
			// An empty or non-numeric value throws NumberFormatException, which the generic
			// handler catches, so the method answers false.
			versionCode = Integer.parseInt((String) invoke);
		} catch (ClassNotFoundException e) {
			Logger.i(TAG, "ClassNotFoundException");
			return Boolean.FALSE;
		} catch (NoSuchMethodException e) {
			Logger.e(TAG, "NoSuchMethodException");
			return Boolean.FALSE;
		} catch (IllegalAccessException e) {
			Logger.i(TAG, "NoSuchFieldException");
			return Boolean.FALSE;
		} catch (InvocationTargetException e) {
			Logger.e(TAG, "InvocationTargetException");
			return Boolean.FALSE;
		} catch (Exception e) {
			Logger.e(TAG, "Exception");
			return Boolean.FALSE;
		}

		Logger.i(TAG, "currentApiLevel = " + versionCode);
		return versionCode >= NEW_VERSION_API_LEVEL;
	}

    /**
     * True on API 28 and later for these devices, even when both version checks fail.
     */
    private static boolean isNeedUseMediaStyleForHuawei() {
        return isHuaweiDevice()
                && (isEmui111OrOver() || isHuaweiNewSystem()
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P);
    }

	private static boolean isNeedUseMediaStyleForMiui() {
		// MIUI10
		boolean isCurVer = ManufacturUtil.isMiui10();
		// Falls back to "7" when the property is absent, which is below the threshold of 8. A
		// non-numeric value leaves verCode at 0.
		String verder = BuildProperties.getSystemProperty("ro.miui.ui.version.code", "7");
		int verCode = 0;
		try {
			verCode = Integer.parseInt(verder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (verCode >= 8 || isCurVer) {
			return true;
		}
		return false;
	}

	private static boolean isNeedUseMediaStyleForOppo() {
		// Needs both the APK channel match and the brand; either one alone gives false.
		return APK_CHANNEL_FOR_OPPO.equals(XmNotificationCreater.mApkChannel) && isOppoBrand();
	}

	private static boolean isNeedUseMediaStyleForVivo() {
		return APK_CHANNEL_FOR_VIVO.equals(XmNotificationCreater.mApkChannel)
                && isVivoDevice()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	private static boolean isOppoBrand() {
		String brand = Build.BRAND;
		// Matches any brand containing the word after lower-casing in the default locale.
		return ! TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo");
	}

	public static boolean isSystemStyle() {
		return currStyle == NOTIFICATION_STYLE_SYS;
	}

	public static boolean isVivoDevice() {
		if (isVivoDevice != null) return isVivoDevice;
		String manufacturer = Build.MANUFACTURER;
		return isVivoDevice = !TextUtils.isEmpty(manufacturer)
				&& ("vivo".equalsIgnoreCase(manufacturer)
                || manufacturer.toLowerCase(Locale.CHINA).contains("vivo"));
	}

	public static boolean isWhiteStyle() {
		return currStyle == NOTIFICATION_STYLE_WHITE;
	}
}

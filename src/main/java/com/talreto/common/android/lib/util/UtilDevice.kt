/*
 * Keeps process-wide device identifiers and derives device descriptions from Build, display
 * metrics and storage stats. The Android ID and OAID are only cached here. getAndroidId returns
 * whatever setAndroidId last stored, and every OAID accessor shares one field, so callers must set
 * these before reading them or they get an empty string. The manufacturer is read from Build on
 * first demand and URL-encoded once. Tablet detection checks screen layout, then physical
 * diagonal, then an optional caller-registered check.
 */
package com.talreto.common.android.lib.util

import android.annotation.SuppressLint
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.storage.StorageManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import java.net.URLEncoder
import java.util.HashMap
import kotlin.math.sqrt

/**
 * 设备工具类
 */
object UtilDevice {
    private const val TAG = "UtilDevice"

    /**
     * Stays empty until setAndroidId receives a non-empty value, and nothing in this object resets
     * it afterwards.
     */
    private var mAndroidId: String = ""

    private var mOAID: String = ""

    private var mManufacturer: String = ""

    fun getOAID(): String {
        return mOAID
    }

    fun setOAID(oaid: String) {
        mOAID = oaid
    }

    /** Property form of getOAID/setOAID. */
    var OAID: String
        /**
         * The JvmName gives Java callers oaid() and oaid(String), because the property's default
         * JVM accessor names getOAID/setOAID would clash with the explicit functions above.
         */
        @JvmName("oaid") get() = mOAID
        @JvmName("oaid") set(oaid) { mOAID = oaid }

    fun getManufacturer(): String {
        // If Build.MANUFACTURER is empty or encoding throws, the field stays empty and the lookup
        // is retried on the next call. A value such as "Foo Bar" is cached as "Foo+Bar".
        return if (TextUtils.isEmpty(mManufacturer)) {
            try {
                val manufacturer = Build.MANUFACTURER
                if (!TextUtils.isEmpty(manufacturer)) {
                    mManufacturer = URLEncoder.encode(manufacturer, "utf-8")
                }
            } catch (ignored: Exception) {
            }
            mManufacturer
        } else {
            mManufacturer
        }
    }

    val deviceInfo: String
        get() = Build.BRAND + "/" + Build.DEVICE + "/" + Build.VERSION.RELEASE

    val deviceModel: String
        get() = Build.BRAND + " " + Build.MODEL + "(" + Build.VERSION.RELEASE + ")"

    fun getAppVersionInfo(
        versionCode: Int,
        appVersionName: String,
        buildType: String,
        isProduction: Boolean,
    ): String {
        // The pieces are joined with no separator. For example, name "1.2.0", code 12, buildType
        // "debug" and not production give "Version code: v1.2.0(12)debugtest env".
        val env: String = if (isProduction) "" else "test env"
        return "Version code: v$appVersionName($versionCode)$buildType$env"
    }

    /**
     * 获取AndroidId
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String? {
        // Returns only the cached value, which is an empty string until setAndroidId stores one.
        return mAndroidId
    }

    fun setAndroidId(androidId: String?) {
        // Null or empty input is ignored, so an earlier stored ID is kept.
        if (androidId.isNullOrEmpty()) {
            return
        }
        mAndroidId = androidId
    }

    //用于注册特殊型号设备判断
    var customDeviceTablet : (()->Boolean)? = null

    fun isSizeMoreThan8(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Pixels divided by dots-per-inch on each axis give the physical size in inches, and the
        // diagonal follows from Pythagoras. For example, 1600x2560 at 320 dpi is 5 x 8 inches, and
        // sqrt(89) is about 9.43, which returns true.
        val x = displayMetrics.widthPixels.toFloat() / displayMetrics.xdpi
        val y = displayMetrics.heightPixels.toFloat() / displayMetrics.ydpi
        return sqrt((x * x + y * y).toDouble()) >= 8
    }

    fun isTablet(context: Context): Boolean {
        // The mask keeps only the size bits, so LARGE and XLARGE both pass.
        val screenLayout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true
        }
        val sizeMoreThan8 = isSizeMoreThan8(context)
        if(sizeMoreThan8){
            return true
        }
        // The registered check runs only when both built-in tests fail, and its answer is returned
        // as is.
        customDeviceTablet?.let {
            return it.invoke()
        }
        return false
    }

    fun getStorageInfo(context: Context): Map<String, String> {
        val storageInfo: MutableMap<String, String> = HashMap(2)
        try {
            val storageStatsManager = ContextCompat.getSystemService(
                context, StorageStatsManager::class.java
            )
            if (storageStatsManager != null) {
                // Below API 26 the returned map stays empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val uuid = StorageManager.UUID_DEFAULT
                    // 获取设备总存储空间
                    val totalBytes = storageStatsManager.getTotalBytes(uuid)
                    val freeBytes = storageStatsManager.getFreeBytes(uuid)
                    val totalBytesStr = totalBytes.toString()
                    // Zeros are counted anywhere in the digits, not just at the end. Six or more
                    // zeros selects a 1000 base, otherwise 1024. For example, 128000000000 has
                    // nine zeros and gives 128 GB, and 137438953472 has none and also gives 128
                    // GB.
                    var zeroCount = 0
                    // 遍历字符串，统计字符 '0' 的个数
                    for (c in totalBytesStr) {
                        if (c == '0') {
                            zeroCount++
                        }
                    }
                    val totalGbByte = if (zeroCount >= 6) {
                        1000.0
                    } else {
                        1024.0
                    }
                    val displayTotalBytes = totalBytes / totalGbByte / totalGbByte / totalGbByte
                    // Free space uses the base chosen from the total, so both figures use the same
                    // unit.
                    val displayFreeBytes = freeBytes / totalGbByte / totalGbByte / totalGbByte
                    val totalStorage = "${displayTotalBytes.decimalFormat()} GB"
                    val freeStorage = "${displayFreeBytes.decimalFormat()} GB"
                    storageInfo["totalStorage"] = totalStorage
                    storageInfo["freeStorage"] = freeStorage
                }

            }
        } catch (e: Throwable) {
        }
        // Callers get an empty map when the API level is too low, the service is missing or
        // anything is thrown.
        return storageInfo
    }

    fun isAppInstalled(context: Context, appPackageName: String): Boolean {
        try {
            // An absent package makes getPackageInfo throw NameNotFoundException, which leads to
            // false.
            if (context.packageManager.getPackageInfo(appPackageName, 0) != null) {
                return true;
            }
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return false;
    }
}

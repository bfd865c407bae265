/*
 * Decides whether the device comes from a given maker by matching lowercase names against
 * Build.MANUFACTURER and Build.BRAND.
 */
package app.util2

import android.os.Build

/** Tells the phone maker from the build's manufacturer and brand (for the maker's app store). */
object RomUtils {
    private fun matches(vararg names: String): Boolean {
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val brand = Build.BRAND?.lowercase() ?: ""
        // Matching is by substring on either field. A name reported in mixed case still matches
        // after lowercasing, and a null field counts as empty.
        return names.any { manufacturer.contains(it) || brand.contains(it) }
    }

    @JvmStatic
    fun isHuawei(): Boolean = matches("huawei")

    @JvmStatic
    fun isHonor(): Boolean = matches("honor")

    @JvmStatic
    fun isXiaomi(): Boolean = matches("xiaomi", "redmi")

    @JvmStatic
    fun isOppo(): Boolean = matches("oppo", "realme", "oneplus")

    @JvmStatic
    fun isVivo(): Boolean = matches("vivo", "iqoo")

    @JvmStatic
    fun isMeizu(): Boolean = matches("meizu")
}

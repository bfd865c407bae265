/*
 * Looks up the channel in the package's manifest meta-data, returning null when the package lookup
 * fails.
 */
package base.channel.reader.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the distribution channel the package was built for: the application meta-data entry
 * "CHANNEL" of the manifest. Null when the manifest names none (MainApplication then uses its
 * development default).
 */
object ChannelUtil {
    private const val META_CHANNEL = "CHANNEL"

    @JvmStatic
    fun getChannel(context: Context): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // toString accepts meta-data that is not a string, such as a number. A blank value
            // like "  " becomes null.
            info.metaData?.get(META_CHANNEL)?.toString()?.takeIf { it.isNotBlank() }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}

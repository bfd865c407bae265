/*
 * Computes two feature gates from version strings. Each gate reads its version from the remote
 * config center first and, if that is empty, from the MMKV key of the same name. The version is
 * then compared with 2.8.2 through versionScore.
 */
package app.startup2

import android.content.Context
import app.abtest.ConfigCenter
import app.util2.GlobalMMKVHolder
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.versionScore

object VersionChecker {
    val instance: VersionChecker get() = this
    /**
     * Returns true only for a non-empty version that scores at least 2.8.2, so "2.8.2" itself
     * passes because the test is >=; if both sources are empty, the result is false.
     */
    fun isPushVersionEnabled(context: Context): Boolean = with(ConfigCenter.getInstance()) {
        var version = getStringOrDefault("AppVersion", "EnablePushVersion", "")
        if (version.isEmpty()) {
            // A null MMKV instance or a missing key falls back to an empty string, never null.
            version = GlobalMMKVHolder.getMmkv()?.getString("EnablePushVersion", "") ?: ""
        }
        UtilLog.d("InitUtil", "----initUtil 111 version = $version")
        if (version.isNotEmpty() && version.versionScore() >= "2.8.2".versionScore()) {
            UtilLog.d("InitUtil", "----initUtil 222 version = $version")
            return true
        }
        false
    }

    /**
     * This gate runs the other way round: an empty version from both sources returns true, as does
     * any version scoring below 2.8.2, while "2.8.2" itself returns false.
     */
    fun isReviewVersion(): Boolean = with(ConfigCenter.getInstance()) {
        var version = getStringOrDefault("AppVersion", "EnableReviewVersion", "")
        if (version.isEmpty()) {
            version = GlobalMMKVHolder.getMmkv()?.getString("EnableReviewVersion", "") ?: ""
        }
        UtilLog.d("InitUtil", "----initUtil 111 version = $version")
        if (version.isEmpty()) {
            return true
        }
        if (version.isNotEmpty() && version.versionScore() < "2.8.2".versionScore()) {
            UtilLog.d("InitUtil", "----initUtil 222 version = $version")
            return true
        }
        false
    }
}

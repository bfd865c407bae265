/*
 * Turns a JSON vibration request from the web page into a device vibration using its type and
 * strength; null or empty input is ignored, and parse or vibration errors are only printed.
 */
package app.webview.vibrate

import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.startVibrate
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.web.vibrate.VibrateInfo

/**
 * 短震、长震
 */
class VibrateBridge {

    fun vibrate(infoJson: String?) {
        if (infoJson.isNullOrEmpty()) return
        try {
            val info = UtilGson.fromJson(infoJson, VibrateInfo::class.java)
            if (info != null) {
                startVibrate(
                    MainApplication.instance,
                    info.type, info.strength
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

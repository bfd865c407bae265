/*
 * Sends one ad conversion report: the type, the current time in milliseconds and the device's OAID
 * are posted asynchronously under the HTTP client's base URL, and the outcome is only logged.
 */
package k.y.a.ad.report

import app.startup2.HttpClientStartup
import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilDevice
import com.talreto.common.android.lib.util.UtilLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Reports an ad conversion (1 = activation) for the device, identified by its OAID, to the app's
 * ad centre. A failed report is only logged.
 */
class ConversionReporter {
    fun report(type: Int) {
        val params = HashMap<String, Any>()
        // cvType is sent as text, while cvTime stays a Long in the map.
        params["cvType"] = type.toString()
        params["cvTime"] = System.currentTimeMillis()
        params["userId"] = UtilDevice.getOAID()
        params["userIdType"] = "OAID"
        val url = "${HttpClientStartup.baseUrl()}/qqx/adcenter/conversion/report"
        // Failures thrown while the request is being started are logged the same way as network
        // failures instead of reaching the caller.
        try {
            QHttpClient.postAsync(url, params, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    UtilLog.e(TAG, "report $type failed: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    UtilLog.d(TAG, "report $type: ${response.code}")
                    // The response is closed after its code is logged, which releases the
                    // connection because the body is never read.
                    response.close()
                }
            })
        } catch (e: Exception) {
            UtilLog.e(TAG, "report $type failed: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "ConversionReporter"
    }
}

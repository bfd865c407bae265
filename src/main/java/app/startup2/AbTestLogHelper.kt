/*
 * A/B test log helper that debug-logs each content string and forwards it to XmLogger.
 */
package app.startup2

import com.talreto.common.android.lib.util.UtilLog
import com.ximalaya.ting.android.xmabtest.interfaces.ILogHelper
import com.ximalaya.ting.android.xmlog.XmLogger
import org.json.JSONException
import org.json.JSONObject

class AbTestLogHelper : ILogHelper {
    override fun log(content: String?) {
        UtilLog.d("ABTestLogHelper", "-------log content $content")
        val maps = JSONObject()
        try {
            // The content is wrapped as a JSON object under key "xabtestId" and passed to
            // XmLogger.log with "xabtest" and "dispatchLog". A JSON failure only prints its stack
            // trace.
            maps.put("xabtestId", content)
            XmLogger.log("xabtest", "dispatchLog", maps.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

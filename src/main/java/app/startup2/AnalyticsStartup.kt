/*
 * A startup component whose create returns null, with a companion that offers user-info and
 * event-tracking entry points; every one of those bodies is empty, so calls to them, directly or
 * through instance, do nothing.
 */
package app.startup2

import android.content.Context
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.startup.QStartup
import org.json.JSONObject

class AnalyticsStartup : QStartup<String>() {

    override fun create(context: Context): String? {
        return null
    }

    companion object {
        /**
         * instance returns the companion itself, so AnalyticsStartup.instance.trackEvent(x) and
         * AnalyticsStartup.trackEvent(x) reach the same method.
         */
        val instance: Companion get() = this

        fun updateUser(info: UserInfo?) {
        }

        fun setUserInfo(info: UserInfo?) {
        }

        fun trackJson(jsonObject: JSONObject) {
        }

        fun trackProperties(properties: String) {
        }

        fun trackEvent(event: String?) {
        }

        fun updateUserInfo(info: UserInfo?) {
        }

        fun handleTraceData(content: String?) {
        }
    }
}

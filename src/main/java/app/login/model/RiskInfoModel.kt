/*
 * Environment data given to LoginHelper, whose application serves as the toast context and which
 * is passed whole to each VerifyCodeServiceImpl.
 */
package app.login.model

import android.app.Application
import okhttp3.OkHttpClient

data class RiskInfoModel(
    val application: Application,
    val isDebug: Boolean,
    val deviceId: String?,
    val isOnline: Boolean?,
    val okHttpClient: OkHttpClient?,
    val commonCookies: String?,
    val userAgent: String?,
    val userId: Long?
)

/*
 * Serves LoginSigner by passing the URL and a HashMap copy of the parameters to HttpHelper for a
 * GET or POST and returning the raw response text. Any exception the call throws becomes a
 * LoginException with code 100 and the exception's message, and a null response becomes code -1.
 * Server time is simply the device clock.
 */
package com.galtefen.android.xike.container.login.loginconfig

import android.content.Context
import com.galtefen.android.xike.R
import com.ximalaya.ting.android.loginservice.base.LoginException
import app.account.AccountManager
import k.y.a.e.g.e.loginconfig.LoginSigner
import app.util2.HttpHelper

internal class LoginConfigProviderImpl(private val context: Context? = null) : LoginSigner {
    override fun signGet(url: String, params: Map<String, String>?): String {
        val response = try {
            HttpHelper.httpGet(url, params?.let { HashMap<String, Any>(it) })
        } catch (e: Exception) {
            throw LoginException(100, e.message)
        }
        // The message comes from a string resource only when a context was supplied; with no
        // context, LoginException gets a null message.
        return response ?: throw LoginException(-1, context?.getString(R.string.login_error_phone_send_sms))
    }

    override fun signPost(url: String, params: Map<String, String>?): String {
        val response = try {
            HttpHelper.httpPost(url, params?.let { HashMap<String, Any>(it) })
        } catch (e: Exception) {
            throw LoginException(100, e.message)
        }
        return response ?: throw LoginException(-1, context?.getString(R.string.login_error_phone_send_sms))
    }

    override fun getServerTime(): Long {
        return System.currentTimeMillis()
    }
}

/*
 * Contract LoginConfig's HttpClient delegates GET and POST calls to, each with a string and
 * optional parameter map.
 */
package k.y.a.e.g.e.loginconfig

import com.ximalaya.ting.android.loginservice.base.LoginException

interface LoginSigner {
    @Throws(LoginException::class)
    fun signGet(s: String, map: Map<String, String>?): String

    @Throws(LoginException::class)
    fun signPost(s: String, map: Map<String, String>?): String

    fun getServerTime() : Long
}

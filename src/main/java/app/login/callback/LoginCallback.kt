/*
 * Receives a login's outcome: a LoginInfo on success, an error code and message, or cancellation.
 */
package app.login.callback

import app.login.model.LoginInfo

interface LoginCallback {
    fun onLoginSuccess(info: LoginInfo)
    fun onLoginError(code: Int, message: String)
    fun onCancel()
}

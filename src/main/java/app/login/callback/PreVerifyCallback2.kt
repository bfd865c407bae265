/*
 * Receives a pre-verification result parcel on success, or an error code and message on failure.
 */
package app.login.callback

import com.galtefen.android.loginbusiness.model.PreVerifyResultParcel

interface PreVerifyCallback2 {
    fun onPreVerifySuccess(result: PreVerifyResultParcel)
    fun onPreVerifyError(code: Int, message: String)
}

/*
 * Result handed to LoginCallback.onLoginSuccess; LoginHelper builds it from LoginInfoModelNew and
 * leaves toastString null.
 */
package app.login.model

import com.galtefen.android.account.BasicInfo

data class LoginInfo(
    val ret: Int,
    val bizKey: String?,
    val mobileCipher: String?,
    val mobileMask: String?,
    val toastString: String?,
    val isRegister: Boolean?,
    val basicInfo: BasicInfo?
)

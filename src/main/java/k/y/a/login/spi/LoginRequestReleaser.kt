/*
 * Declares the login operations that the screens call without depending on the implementation.
 * Nearly every call returns nothing and reports later through a ResultCallback, LoginCallback or
 * PreVerifyCallback2. Phone calls take either a plain number or its cipher, and the Android-bound
 * calls take a nullable activity or a Context.
 */
package k.y.a.login.spi

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.login.callback.LoginCallback
import app.login.callback.PreVerifyCallback2
import com.ximalaya.ting.android.loginservice.model.BindStatusResult
import k.d0.d.a.login.callback.ResultCallback

/**
 * The login service as the app's login screens use it: phone and SMS login, bind, third-party and
 * one-key login, login status and third-party bind status. LoginServiceImpl implements it.
 */
interface LoginRequestReleaser {
    /**
     * This and convertCode are the only members that return a value directly instead of through a
     * callback.
     */
    fun formatPhoneNumber(countryCode: String?, phone: String?): String?

    fun checkLoginStatus(callBackUseLogin: ResultCallback<Boolean>)

    fun getBindStatus(callback: ResultCallback<BindStatusResult>?)

    fun convertCode(originCode: Int): Int

    fun initQuickLogin(context: Context, callBack: PreVerifyCallback2)

    fun loginAfterBindPhone(
        phone: String?,
        smsCode: String?,
        bizKey: String?,
        forceBind: Boolean,
        callback: ResultCallback<String>?
    )

    fun loginAfterVerifySmsAndLoginOnly3rd(
        phoneCipher: String?,
        smsCode: String?,
        bizKey: String?,
        callback: ResultCallback<String>?
    )

    fun verifyQuickLogin(context: Context, callback: LoginCallback)

    fun loginWithPhone(
        activity: FragmentActivity?,
        autoLogin: Boolean,
        phoneCipher: String?,
        smsCode: String?,
        callback: LoginCallback?
    )

    fun loginWithPhoneAlt(
        activity: FragmentActivity?,
        autoLogin: Boolean,
        phoneCipher: String?,
        smsCode: String?,
        callback: LoginCallback?
    )

    fun loginWithThirdParty(
        autoLogin: Boolean,
        authType: Int,
        activity: FragmentActivity?,
        callback: LoginCallback?
    )

    fun preloadQuickLogin(context: Context, callback: PreVerifyCallback2)
}

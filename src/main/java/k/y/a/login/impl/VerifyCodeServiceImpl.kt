/*
 * Builds the parameter map for an SMS-code request and hands it to LoginRequest.sendSms, together
 * with a business constant and the provider that LoginManager currently holds. The four public
 * send methods differ only in that constant and in whether the number goes under the mobile key or
 * the encryptedMobile key. Each result goes back to the caller through its ResultCallback.
 */
package k.y.a.login.impl

import androidx.fragment.app.FragmentActivity
import app.login.core.LoginListener
import app.login.core.LoginManager
import app.login.model.RiskInfoModel
import com.ximalaya.ting.android.loginservice.BaseResponse
import com.ximalaya.ting.android.loginservice.LoginRequest
import k.d0.d.a.login.callback.ResultCallback
import java.lang.ref.WeakReference

/**
 * Sends SMS codes through the passport (LoginRequest.sendSms) for login, phone binding and phone
 * verification, over the signed HttpClient that LoginConfig.createConfigProvider installs on
 * LoginManager. riskModel describes the device and account the requests come from.
 */
class VerifyCodeServiceImpl(private val riskModel: RiskInfoModel) {

    /**
     * Same form as LoginServiceImpl.formatPhoneNumber: "86" or no code keeps the number, any other
     * code gives "code-number".
     */
    fun formatPhone(countryCode: String?, phone: String?): String? {
        // For example ("852", "12345678") gives "852-12345678", while ("86", x) and (null, x)
        // return x unchanged; a null phone with another code gives "852-null".
        return if ("86" != countryCode && countryCode != null) "$countryCode-$phone" else phone
    }

    fun sendVerifyCodeToLogin(activity: FragmentActivity?, phone: String?, callback: ResultCallback<BaseResponse?>?) {
        send(activity, BIZ_LOGIN, "mobile", phone, callback)
    }

    fun sendVerifyCodeToBind(activity: FragmentActivity?, phone: String?, callback: ResultCallback<BaseResponse?>?) {
        send(activity, BIZ_BIND, "mobile", phone, callback)
    }

    /**
     * The number is the passport's cipher of a known account's mobile, sent as it is.
     */
    fun sendVerifyCodeWithCipherToLogin(activity: FragmentActivity?, phone: String?, callback: ResultCallback<BaseResponse?>?) {
        send(activity, BIZ_LOGIN, "encryptedMobile", phone, callback)
    }

    /**
     * Verifies the account's own (ciphered) mobile, e.g. after a third-party login asks for it.
     */
    fun sendVerifyCodeToVerify(activity: FragmentActivity?, phone: String?, callback: ResultCallback<BaseResponse?>?) {
        send(activity, BIZ_VERIFY, "encryptedMobile", phone, callback)
    }

    /**
     * Hands the login listener to the passport requests, which hold it weakly.
     */
    fun setLoginListener(loginListener: WeakReference<LoginListener?>?) {
        // The cast only drops the nullable type argument and is unchecked because generic types
        // are erased at run time; the same reference object is passed on.
        @Suppress("UNCHECKED_CAST")
        LoginRequest.setLoginListenerRef(loginListener as WeakReference<LoginListener>?)
    }

    private fun send(
        activity: FragmentActivity?,
        biz: Int,
        key: String,
        phone: String?,
        callback: ResultCallback<BaseResponse?>?
    ) {
        // Only two entries go in: the number under the given key, and sendType "1" for SMS; a null
        // phone is stored as a null value.
        val params = HashMap<String, String?>()
        params[key] = phone
        params["sendType"] = SEND_TYPE_SMS
        // The provider is read from LoginManager at every send, so a provider installed later is
        // used without recreating this object.
        LoginRequest.sendSms(activity, biz, LoginManager.getInstance().provider, params, callback)
    }

    companion object {
        const val BIZ_LOGIN = 1
        const val BIZ_BIND = 2
        const val BIZ_VERIFY = 3
        const val SEND_TYPE_SMS = "1"
    }
}

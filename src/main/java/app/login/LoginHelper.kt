/*
 * Gives screens one entry point for login and verification-code flows, delegating each call to a
 * LoginServiceImpl or VerifyCodeServiceImpl created fresh for that call. Construction runs the
 * init block, which hands a weak reference to the listener to a VerifyCodeServiceImpl. That
 * listener shows toasts through riskModel.application for frozen accounts and plain messages. For
 * the no-bound-phone and needs-verification events it converts the model to LoginInfo and reports
 * success to the stored callback. Only startLogin sets that callback, so those events reach a
 * caller only after startLogin has run.
 */
package app.login

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.login.callback.LoginCallback
import app.login.callback.LoginResultAdapter
import app.login.callback.UpdateAccountCallback
import k.y.a.login.impl.VerifyCodeServiceImpl
import app.login.model.LoginInfo
import app.login.model.RiskInfoModel
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.account.BasicInfo
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.BaseResponse
import app.login.core.LoginListener
import k.d0.d.a.login.callback.ResultCallback
import java.lang.ref.WeakReference

class LoginHelper(
    private val accountCallback: UpdateAccountCallback,
    private val riskModel: RiskInfoModel
) {

    /**
     * This field is the only strong reference the helper keeps to the listener, since registration
     * passes a WeakReference; the listener stays reachable only while this helper is.
     */
    private val loginListener = object : LoginResultAdapter() {
        override fun onAccountFrozen(
            statusReason: String?,
            uid: Long
        ) {
            super.onAccountFrozen(statusReason, uid)

            // A null or blank reason is replaced by the login_froze string resource.
            val finalReason = if (statusReason.isNullOrBlank()) {
                UtilResource.getString(StringResources.login_froze)
            } else {
                statusReason
            }

            Toast.makeText(riskModel.application, finalReason, Toast.LENGTH_SHORT).show()
        }

        override fun onNoBindPhone(info: LoginInfoModelNew?) {
            super.onNoBindPhone(info)

            // A null model converts to null, so no callback fires; otherwise the event is reported
            // as a success with the converted LoginInfo.
            info.toLoginInfo()?.let {
                callback?.onLoginSuccess(it)
            }
        }

        override fun onNeedVerify(info: LoginInfoModelNew?) {
            super.onNeedVerify(info)

            info.toLoginInfo()?.let {
                callback?.onLoginSuccess(it)
            }
        }

        override fun showMessage(message: String) {
            Toast.makeText(riskModel.application, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stays null until startLogin runs; listener events arriving earlier are dropped by the safe
     * call.
     */
    private var callback: LoginCallback? = null

    fun startLogin(
        activity: FragmentActivity?,
        showSmsLogin: Boolean?,
        callback: LoginCallback?,
        defaultLoginType: Int
    ) {
        this.callback = callback
        val service = LoginServiceImpl(accountCallback)
        // A null showSmsLogin is passed on as false.
        service.loginWithThirdParty(
            showSmsLogin ?: false,
            defaultLoginType,
            activity,
            callback
        )
    }

    fun loginWithPhone(
        activity: FragmentActivity?,
        countryCode: String?,
        phone: String?,
        showSmsLogin: Boolean?,
        expectedLoginType: String?,
        callback: LoginCallback?
    ) {
        UtilLog.d(TAG, "countryCode:$countryCode,phoneNum:$phone")

        val service = VerifyCodeServiceImpl(riskModel)
        // The country code and number are merged by VerifyCodeServiceImpl before the login call;
        // this method passes its callback straight through and does not set the stored callback.
        val formatPhone = service.formatPhone(countryCode, phone)

        val loginService = LoginServiceImpl(accountCallback)
        loginService.loginWithPhoneAlt(
            activity,
            showSmsLogin ?: false,
            formatPhone,
            expectedLoginType,
            callback
        )
    }

    fun loginWithEncryptedMobile(
        activity: FragmentActivity?,
        encryptMobile: String?,
        showSmsLogin: Boolean?,
        expectedLoginType: String?,
        callback: LoginCallback?,
    ) {
        UtilLog.d(TAG, ",encryptMobile:$encryptMobile")

        val loginService = LoginServiceImpl(accountCallback)
        // The encrypted mobile is passed on without formatting, unlike loginWithPhone.
        loginService.loginWithPhone(
            activity,
            showSmsLogin ?: false,
            encryptMobile,
            expectedLoginType,
            callback
        )
    }

    fun oneKeyLogin(
        context: Context,
        callback: LoginCallback
    ) {
        val service = LoginServiceImpl(accountCallback)
        service.verifyQuickLogin(context, callback)
    }

    fun sendVerifyCode(
        countryCode: String?,
        phone: String?,
        callback: ResultCallback<String>?,
        verifyCode: String?
    ) {
        val service = LoginServiceImpl(accountCallback)
        // Passes the country code, number and code unformatted to a login call that runs after the
        // SMS code is checked.
        service.loginAfterVerifySmsAndLoginOnly3rd(countryCode, phone, verifyCode, callback)
    }

    fun loginWithPassword(
        countryCode: String?,
        phone: String?,
        password: String?,
        callback: ResultCallback<String>?,
        expectedLoginType: String?,
        showSmsLogin: Boolean
    ) {
        val service = LoginServiceImpl(accountCallback)
        // This path formats with LoginServiceImpl.formatPhoneNumber, not the VerifyCodeServiceImpl
        // formatter the code-sending methods use.
        val formatPhone = service.formatPhoneNumber(countryCode, phone)
        service.loginAfterBindPhone(
            formatPhone,
            password,
            expectedLoginType,
            showSmsLogin,
            callback
        )

    }

    fun requestSmsCode(
        activity: FragmentActivity?,
        countryCode: String?,
        phone: String?,
        callback: ResultCallback<BaseResponse?>?
    ) {
        UtilLog.d(TAG, "countryCode:$countryCode,phoneNum:$phone")
        val service = VerifyCodeServiceImpl(riskModel)
        val phoneFormat = service.formatPhone(countryCode, phone)
        // The code is requested for binding; sendLoginCode below differs only in requesting it for
        // login.
        service.sendVerifyCodeToBind(activity, phoneFormat, callback)
    }

    fun sendLoginCode(
        activity: FragmentActivity?,
        countryCode: String?,
        phone: String?,
        callback: ResultCallback<BaseResponse?>?
    ) {
        UtilLog.d(TAG, "countryCode:$countryCode,phoneNum:$phone")
        val service = VerifyCodeServiceImpl(riskModel)
        val phoneFormat = service.formatPhone(countryCode, phone)
        service.sendVerifyCodeToLogin(activity, phoneFormat, callback)
    }

    fun sendRegisterCode(
        activity: FragmentActivity?,
        phone: String?,
        callback: ResultCallback<BaseResponse?>?
    ) {
        UtilLog.d(TAG, "countryCode,phoneNum:$phone")
        val service = VerifyCodeServiceImpl(riskModel)
        // Sends the raw phone value with no country code or formatting, using the cipher variant
        // of the login code request.
        service.sendVerifyCodeWithCipherToLogin(activity, phone, callback)
    }

    fun sendPhoneCheck(
        activity: FragmentActivity?,
        phone: String?,
        callback: ResultCallback<BaseResponse?>?

    ) {
        UtilLog.d(TAG, "phoneNum:$phone")
        val service = VerifyCodeServiceImpl(riskModel)
        // Sends the raw phone value for a verification-only code.
        service.sendVerifyCodeToVerify(activity, phone, callback)
    }

    fun registerListener(loginListener: WeakReference<LoginListener?>?) {
        val service = VerifyCodeServiceImpl(riskModel)
        // The listener is set on a newly created service instance, not on any service used by the
        // other methods.
        service.setLoginListener(loginListener)
    }

    fun release() {
    }

    init {
        // Runs after the property initializers above it, so loginListener already exists when it
        // is wrapped here.
        registerListener(WeakReference<LoginListener?>(loginListener))
    }

    companion object {
        private const val TAG = "LoginHelper"
    }
}

/**
 * Maps the login model to LoginInfo and returns null for a null receiver: isFirst becomes
 * isRegister, toastString is always null, and BasicInfo is built from uid, mobile, token and
 * toSetPwd with a null last argument.
 */
private fun LoginInfoModelNew?.toLoginInfo(): LoginInfo? {
    return this?.let {
         LoginInfo(
            ret = it.ret,
            bizKey = it.bizKey,
            mobileCipher = it.mobileCipher,
            mobileMask = it.mobileMask,
            toastString = null,
            isRegister = it.isFirst,
            basicInfo = BasicInfo(
                it.uid,
                it.mobile,
                it.token,
                it.toSetPwd,
                null
            )
        )
    }
}

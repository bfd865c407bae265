/*
 * Implements the login service by turning each request into a call on LoginRequest, LoginManager
 * or the LoginServiceProxy singleton: SMS-verified phone login, encrypted-phone or password login,
 * third-party channel login and one-tap quick login. Results are wrapped so they also reach the
 * shared UpdateAccountCallback. Construction runs initSdk, so the session token and id table are
 * set before any request. The SMS flows first call verifySms and send their second login request
 * only after a non-empty key comes back. Quick login goes initQuickLogin, then preload, then
 * verifyQuickLogin, where the verify result is exchanged for login info through toLogin.
 */
package com.galtefen.android.loginbusiness.serviceImpl

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.galtefen.android.loginbusiness.callback.IDataCallBackUseLoginWrapperForLogin
import com.galtefen.android.loginbusiness.callback.LoginCallbackWrapperForLogin
import com.galtefen.android.loginbusiness.model.PreVerifyResultParcel
import com.ximalaya.ting.android.basequicklogin.PreVerifyResult
import com.ximalaya.ting.android.basequicklogin.VerifyResult
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.LoginRequest
import com.ximalaya.ting.android.loginservice.model.BindStatusResult
import com.ximalaya.ting.android.loginservice.model.VerifySmsResponse
import com.ximalaya.ting.android.quicklogin.IQuickLoginInitParam
import com.ximalaya.ting.android.quicklogin.MobtechQuickLoginImpl
import app.login.callback.LoginCallback
import app.login.callback.PreVerifyCallback2
import app.login.callback.UpdateAccountCallback
import k.y.a.login.factory.ServiceFactory
import k.y.a.login.spi.LoginRequestReleaser
import app.config.AppConfig
import app.login.core.LoginConstants
import app.login.core.LoginManager
import k.d0.d.a.login.callback.LoginError
import k.d0.d.a.login.callback.ResultCallback
import app.login.verify.LoginServiceProxy
import app.login.verify.PreVerifyCallback as PreVerifyListener
import app.login.verify.LoginCallback as QuickLoginInitCallback
import app.login.verify.VerifyCallback as VerifyListener

/**
 * 登录模块的接口实现，提供登录相关服务
 * 涵盖 手机号码登录，三方登录，一键登录
 */
class LoginServiceImpl(
    private val updateAccountCallback: UpdateAccountCallback
) : LoginRequestReleaser {
    /**
     * Runs at construction, so the session token and id table are stored in LoginConstants before
     * any method below can send a request.
     */
    init {
        val appId = AppConfig.WEIXIN_APP_ID
        initSdk(appId)
    }

    /**
     * 国家码不是 86 时，拼接为 "国家码-手机号"
     */
    override fun formatPhoneNumber(countryCode: String?, phone: String?): String? {
        // A code of "86" or null returns the phone unchanged. For example, ("852", "12345678")
        // gives "852-12345678" and ("86", "13800000000") gives "13800000000". A null phone with a
        // non-86 code becomes "852-null" through string templating.
        return if ("86" != countryCode && countryCode != null) "$countryCode-$phone" else phone
    }

    override fun checkLoginStatus(callBackUseLogin: ResultCallback<Boolean>) {
        // No parameters are added, and the Boolean result goes straight to the caller's callback.
        val params = HashMap<String, String>()
        LoginRequest.checkLoginStatus(LoginManager.getInstance().provider, params, callBackUseLogin)
    }

    /**
     * 主动获取三方绑定状态
     */
    override fun getBindStatus(callback: ResultCallback<BindStatusResult>?) {
        Log.d(TAG, "getBindStatus  >>> ")
        // Sends an empty parameter map and forwards the possibly null callback unchanged.
        LoginRequest.queryBindStatus(
            LoginManager.getInstance().provider,
            emptyMap(),
            callback
        )
    }

    /**
     * Both handlers below end by calling onDone, so the caller's follow-up runs whether bind
     * status arrives, is missing or fails. When there is no list or an error occurs, only
     * onLoadingChanged is signalled.
     */
    fun getBindStatusWhenLoginSuccess(autoLogin: Boolean, onDone: () -> Unit) {
        Log.d(TAG, "getBindStatusWhenLoginSuccess >>>> ")
        getBindStatus(object : ResultCallback<BindStatusResult> {
            override fun onSuccess(result: BindStatusResult?) {
                Log.d(TAG, "getBindStatusWhenLoginSuccess onSuccess >>>")
                val bindStatusList = result?.bindStatuses
                // A null result or null bindStatuses is treated like an empty answer: the loading
                // state is reset instead of publishing statuses.
                if (bindStatusList != null) {
                    updateAccountCallback.onBindStatusUpdated(bindStatusList, autoLogin)
                    Log.d(TAG, "3rd info loaded >>>")
                } else {
                    Log.d(TAG, "no 3rd info >>> ")
                    updateAccountCallback.onLoadingChanged(autoLogin)
                }
                onDone()
            }

            // The error is not passed on. The loading state is reset and the flow continues as if
            // no bind info existed.
            override fun onError(code: Int, message: String?) {
                Log.d(TAG, "getBindStatusWhenLoginSuccess onError >>> code=${code} message=$message")
                updateAccountCallback.onLoadingChanged(autoLogin)
                onDone()
            }

        })
    }

    /**
     * Mapping is delegated entirely to LoginConstants.mapThirdPartyId, with no local table.
     */
    override fun convertCode(originCode: Int): Int {
        return LoginConstants.mapThirdPartyId(originCode)
    }

    fun initSdk(appId: String) {
        LoginConstants.setSessionToken(appId)
        // Registers the SDK version under key 2 and the build number under key 4, as given.
        LoginConstants.putThirdPartyIds(
            mapOf(
                2 to AppConfig.SDK_VERSION,
                4 to AppConfig.BUILD_NUMBER
            )
        )
    }

    /**
     * Chains init and preload. Only when init succeeds does preloadQuickLogin start, with callBack
     * wrapped in PreloadCallback. When init fails, the error is only logged, so callBack receives
     * neither success nor error.
     */
    override fun initQuickLogin(context: Context, callBack: PreVerifyCallback2) {
        class InitCallback : QuickLoginInitCallback {
            override fun onSuccess() {
                preloadQuickLogin(
                    context,
                    PreloadCallback(callBack)
                )
            }

            override fun onError(code: Int, message: String?) {
                Log.e(TAG, "init error: $message($code)")
            }
        }

        // Supplies the app keys the quick-login init asks for, each returned as a literal.
        class QuickLoginInitParams : IQuickLoginInitParam {
            override fun getJVerificationAppkey(): String {
                return ""
            }

            override fun getMobtechAppKey(): String {
                return "YOUR_MOBTECH_APP_KEY"
            }
        }

        val params = QuickLoginInitParams()
        val callback = InitCallback()
        // The delegate is set before init so that init is routed to this quick-login
        // implementation. Each call installs a new instance.
        LoginServiceProxy.getInstance().setDelegate(MobtechQuickLoginImpl())
        LoginServiceProxy.getInstance().init(context, params, callback)
    }

    override fun loginAfterBindPhone(
        phone: String?,
        smsCode: String?,
        bizKey: String?,
        forceBind: Boolean,
        callback: ResultCallback<String>?
    ) {
        Log.d(
            TAG,
            "bindPhone >>> phone=$phone bizKey=$bizKey forceBind=$forceBind"
        )
        // Two steps: verifySms turns the phone and code into an smsKey, and that key is then sent
        // with bizKey and forceBind (as "true" or "false") to loginWithPhoneNumber. A failure in
        // verification reaches callback.onError, and a null callback drops it through the safe
        // call.
        verifySms(phone, smsCode, { smsKey ->
            val params = mapOf(
                "mobile" to phone,
                "smsKey" to smsKey,
                "bizKey" to bizKey,
                "forceBind" to forceBind.toString()
            )

            // Runs inside verifySms's success lambda, so it is sent only after a non-empty key was
            // returned.
            LoginRequest.loginWithPhoneNumber(
                LoginManager.getInstance().provider,
                params,
                IDataCallBackUseLoginWrapperForLogin(
                    this,
                    callback,
                    updateAccountCallback
                )
            )
        }, { code, msg ->
            callback?.onError(code, msg)
        })
    }

    /**
     * 校验短信验证码，校验成功后，使用 bizKey 登录
     */
    override fun loginAfterVerifySmsAndLoginOnly3rd(
        phoneCipher: String?,
        smsCode: String?,
        bizKey: String?,
        callback: ResultCallback<String>?
    ) {
        Log.d(
            TAG,
            "verifySmsAndLoginOnly3rd >>> phoneCipher=$phoneCipher bizKey=$bizKey"
        )
        // Same two-step shape as loginAfterBindPhone, but the phone cipher is used only for
        // verification. The login request carries just smsKey and bizKey.
        verifySms(phoneCipher, smsCode, { smsKey ->
            val params = mapOf(
                "smsKey" to smsKey,
                "bizKey" to bizKey
            )

            LoginRequest.loginWithBizKey(
                LoginManager.getInstance().provider,
                params,
                IDataCallBackUseLoginWrapperForLogin(
                    this,
                    callback,
                    updateAccountCallback
                )
            )
        }, { code, msg ->
            callback?.onError(code, msg)
        })
    }


    /**
     * 一键登录功能：在已经完成 preLogin 后，调用该方法，直接使用一键登录进行验证，成功后直接获得登录信息
     */
    override fun verifyQuickLogin(context: Context, callback: LoginCallback) {
        // Wraps with autoLogin false. The local name hides the parameter, so everything below uses
        // the wrapper.
        val callback = LoginCallbackWrapperForLogin(
            callback,
            this,
            false,
            dialog = updateAccountCallback
        )
        // onLoginBegin() runs before verify is issued, so it always comes before any verify or login
        // result.
        callback.onLoginBegin()

        // The result flows VerifyCallback, then toLogin, then QuickLoginCallback, so success or
        // failure of either stage lands on this same wrapper.
        LoginServiceProxy.getInstance().verify(context, VerifyCallback(callback))
    }

    /**
     * phoneCipher : 加密之后的phone
     */
    override fun loginWithPhone(
        activity: FragmentActivity?,
        autoLogin: Boolean,
        phoneCipher: String?,
        smsCode: String?,
        callback: LoginCallback?
    ) {
        Log.d(TAG, "loginWithPhone >>> phone=$phoneCipher")
        // Forwards the encrypted phone and SMS code. autoLogin travels only inside the wrapper.
        LoginManager.getInstance().loginWithEncryptedMobile(
            activity,
            phoneCipher,
            smsCode,
            LoginCallbackWrapperForLogin(
                callback,
                this,
                autoLogin,
                dialog = updateAccountCallback
            )
        )
    }

    /**
     * phoneCipher : 加密之后的phone
     */
    override fun loginWithPhoneAlt(
        activity: FragmentActivity?,
        autoLogin: Boolean,
        phoneCipher: String?,
        smsCode: String?,
        callback: LoginCallback?
    ) {
        Log.d(TAG, "loginWithPhone >>> phone=$phoneCipher")
        // Same shape as loginWithPhone, but calls loginWithPassword, so smsCode is passed in the
        // second-value position.
        LoginManager.getInstance().loginWithPassword(
            activity,
            phoneCipher,
            smsCode,
            LoginCallbackWrapperForLogin(
                callback,
                this,
                autoLogin,
                dialog = updateAccountCallback
            )
        )
    }

    override fun loginWithThirdParty(
        autoLogin: Boolean,
        authType: Int,
        activity: FragmentActivity?,
        callback: LoginCallback?
    ) {
        // Passes a new ServiceFactory on each call and a wrapper whose fourth argument is fixed at
        // 4.
        LoginManager.getInstance().loginWithChannel(
            authType,
            ServiceFactory(),
            activity,
            LoginCallbackWrapperForLogin(
                callback,
                this,
                autoLogin,
                4,
                updateAccountCallback
            )
        )
    }

    /**
     * 当SDK完成登录后，主动拉取三方绑定信息
     * @param pullDoneAction 当三方信息拉取完成后，执行的操作
     */
    fun pullThirdPartyBindInfo(limn: LoginInfoModelNew?, authType: Int?, pullDoneAction: () -> Unit) {
        Log.d(TAG, "pull3rdPartyBindInfo >>> ret=${limn?.ret}")
        // Login info is published only when it is present and ret is not 20004; otherwise
        // pullDoneAction runs at once. For auth type 6, the account update is published but bind
        // status is not fetched. Every other type, including null, goes through
        // getBindStatusWhenLoginSuccess with autoLogin false.
        if (limn != null && limn.ret != 20004) {
            notifyAccountUpdate(limn)
            when (authType) {
                6 -> {
                    pullDoneAction()
                }
                else -> {
                    getBindStatusWhenLoginSuccess(false, pullDoneAction)

                }
            }

        } else {
            pullDoneAction()
        }
    }

    /**
     * 预取号
     */
    override fun preloadQuickLogin(context: Context, callback: PreVerifyCallback2) {
        // The SDK result is wrapped in PreVerifyResultCallback, which converts it to a
        // PreVerifyResultParcel before the caller sees it.
        LoginServiceProxy.getInstance().preload(context, PreVerifyResultCallback(callback))
    }

    /**
     * Adapts the toLogin result onto the wrapper. On error, the SDK message is replaced by null,
     * so the caller gets only the code.
     */
    private class QuickLoginCallback(private val callback: LoginCallbackWrapperForLogin) :
        ResultCallback<LoginInfoModelNew> {
        override fun onSuccess(limn: LoginInfoModelNew?) {
            Log.d(TAG, "quick login success, uid=${limn?.uid}")
            callback.onLoginSuccess(limn, null)
        }

        override fun onError(code: Int, message: String?) {
            Log.e(TAG, "quick login failed, code=$code, msg=$message")
            callback.onFailure(LoginError(code, null))
        }
    }

    /**
     * Bridges the verify stage. Failure reports the SDK code with a fixed user-facing message,
     * whatever message the SDK gave.
     */
    private class VerifyCallback(private val callback: LoginCallbackWrapperForLogin) :
        VerifyListener {
        override fun onVerified(result: VerifyResult?) {
            Log.d(TAG, "verify success ${result?.operator}")
            LoginServiceProxy.getInstance().toLogin(result, QuickLoginCallback(callback))
        }

        override fun onFailure(code: Int, message: String?) {
            Log.e(TAG, "verify failed, code=$code, msg=$message")
            callback.onFailure(LoginError(code, "网络问题登录失败，请使用其他方式登录"))
        }
    }

    /**
     * Pass-through that only adds logging; both outcomes reach the wrapped callback unchanged.
     */
    private class PreloadCallback(private val callback: PreVerifyCallback2) :
        PreVerifyCallback2 {
        override fun onPreVerifySuccess(result: PreVerifyResultParcel) {
            Log.d(TAG, "preload success: $result")
            callback.onPreVerifySuccess(result)
        }

        override fun onPreVerifyError(code: Int, message: String) {
            Log.d(TAG, "preload error: $message($code)")
            callback.onPreVerifyError(code, message)
        }
    }

    private class PreVerifyResultCallback(private val callback: PreVerifyCallback2) :
        PreVerifyListener {
        override fun onPreVerified(result: PreVerifyResult?) {
            // A null result is turned into error code -1 and routed through this object's own
            // onFailure, so the caller gets a single error path.
            if (result == null) onFailure(-1, "预取号结果返回null")
            else callback.onPreVerifySuccess(PreVerifyResultParcel.fromPreVerifyResult(result))
        }

        override fun onFailure(code: Int, message: String) {
            callback.onPreVerifyError(code, message)
        }
    }

    /**
     * Single point where login info reaches updateAccountCallback; pullThirdPartyBindInfo calls it
     * before any bind-status fetch.
     */
    fun notifyAccountUpdate(limn: LoginInfoModelNew) {
        updateAccountCallback.onUpdateSuccess(limn)
    }

    fun verifySms(
        phone: String?,
        smsCode: String?,
        onSuccess: (bizKey: String) -> Unit,
        onError: (code: Int, msg: String?) -> Unit
    ) {
        Log.d(TAG, "verifySms >>> phone=$phone")
        // Keyed "mobile" and "code". Either value may be null and is sent as given.
        val params = mutableMapOf(
            "mobile" to phone,
            "code" to smsCode
        )
        LoginRequest.verifySms(
            LoginManager.getInstance().provider,
            params,
            VerifySmsCallback(onSuccess, onError)
        )

    }

    /**
     * Turns the response into lambda calls. A null or empty bizKey is reported as error -1 even
     * when the request itself succeeded, so success lambdas always receive a non-empty key.
     */
    private class VerifySmsCallback(
        private val successCallback: (bizKey: String) -> Unit,
        private val errorCallback: (code: Int, msg: String?) -> Unit
    ) : ResultCallback<VerifySmsResponse> {
        override fun onSuccess(response: VerifySmsResponse?) {
            Log.d(TAG, "verifySms onSuccess >>> bizKey=${response?.bizKey}")
            val bizKey = response?.bizKey
            if (!bizKey.isNullOrEmpty()) {
                successCallback(bizKey)
            } else {
                errorCallback(-1, "验证短信失败:(")
            }
        }

        override fun onError(code: Int, message: String?) {
            Log.d(TAG, "verifySms onError >>> code=$code message=$message")
            errorCallback(code, message)
        }
    }

    /**
     * TAG lives in the companion so the nested callback classes, which have no outer instance, can
     * log with it.
     */
    companion object {
        private const val TAG = "LoginService"
    }
}

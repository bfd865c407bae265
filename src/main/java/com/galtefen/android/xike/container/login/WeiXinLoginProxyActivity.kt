/*
 * Runs a WeChat login on a screen of its own and routes the user on by the result. onCreate shows
 * a loading indicator and starts the login through LoginHelper. A successful result branches on
 * its ret code: 20004 opens the login screen to bind a phone, 20005 requests an SMS code and opens
 * the verification screen, and any other code fetches user info and hands off to
 * DoubleAccountCheckUtils. The loginCompleted flag links the login callbacks to onResume, which
 * closes the page if a later resume gets no result within 3 seconds.
 */
package com.galtefen.android.xike.container.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.base.BaseActivity
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.container.login.bean.VerificationCodeBean
import com.galtefen.android.xike.container.login.verification.VerificationCodeActivity
import com.galtefen.android.xike.view.toast.QToast
import com.ximalaya.ting.android.loginservice.BaseResponse
import ui.dialog.LoadingIndicator
import k.y.a.e.g.e.loginconfig.LoginConfig
import app.login.LoginHelper
import app.login.callback.LoginCallback
import app.login.model.LoginInfo
import app.analytics.GeneralTracker
import app.analytics.LoginTracker
import k.d0.d.a.login.callback.ResultCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WeiXinLoginProxyActivity : BaseActivity(), LoadingIndicator {

    companion object {
        /**
         * A null context returns without doing anything; FLAG_ACTIVITY_NEW_TASK lets a
         * non-Activity context such as the application start this screen.
         */
        fun start(context: Context?, doubleAccount: Boolean = false) {
            context ?: return
            val intent = Intent(context, WeiXinLoginProxyActivity::class.java)
            intent.putExtra(KEY_DOUBLE_ACCOUNT, doubleAccount)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }

        private const val KEY_DOUBLE_ACCOUNT = "key_double_account"
        private const val TAG = "WeiXinLoginProxyActivity"
        /**
         * The same value goes to startLogin and to checkDoubleAccount, so both calls name the same
         * login type.
         */
        private const val WEIXIN_LOGIN_TYPE = 4
    }

    private var weixinLoginManager: LoginHelper? = null
    /**
     * Both onLoginSuccess and onLoginError set this to true; the onResume timer reads it to decide
     * whether to close the page.
     */
    private var loginCompleted = false
    /**
     * Read once from the launch intent; it picks the branch in fetchUserInfo and is copied into
     * LoginBean.doubleAccount and VerificationCodeBean.newUser.
     */
    private var isDoubleAccount = false

    override var dialog: CommonDialog? = null

    private val viewModel by viewModels<LoginViewModel>()

    //首次onResume不检查，之后每次回到页面3s内未收到登录结果则关闭页面
    private var firstResume = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.let {
            isDoubleAccount = it.getBooleanExtra(KEY_DOUBLE_ACCOUNT, false)
        }
        // The indicator is turned off explicitly only by the onResume timeout and by the
        // verify-code error path.
        setLoadingIndicator(this, true)
        startWeixinLogin()
    }

    override fun onResume() {
        super.onResume()
        // Each later resume starts its own 3000 ms timer in lifecycleScope, so a destroyed
        // activity cancels it; for example, a user who comes back without confirming in WeChat
        // still has loginCompleted false after 3 s, so the indicator hides and the page closes.
        if (!firstResume) {
            lifecycleScope.launch {
                delay(3000)
                if (!loginCompleted) {
                    setLoadingIndicator(this@WeiXinLoginProxyActivity, false)
                    finish()
                }
            }
        } else {
            firstResume = false
        }
    }

    private fun fetchUserInfo() {
        // One new scope per call, shared by getUserInfo and the nested checkDoubleAccount call.
        val mainScope = MainScope()
        DoubleAccountCheckUtils.getUserInfo(mainScope, {
            // A double-account login skips the check; otherwise the check's first lambda completes
            // the login and its second only closes this page.
            if (isDoubleAccount) {
                DoubleAccountCheckUtils.onLoginSuccess(this)
            } else {
                DoubleAccountCheckUtils.checkDoubleAccount(
                    this, WEIXIN_LOGIN_TYPE, mainScope,
                    { DoubleAccountCheckUtils.onLoginSuccess(this) }, {
                        finish()
                    }
                )
            }
            UtilLog.d(TAG, "-----getUserInfo onSuccess $it")
        }, { error ->
            UtilLog.d(TAG, "-----getUserInfo Error $error")
            QToast.showSafe(
                UtilResource.getString(R.string.get_user_info_error),
                MainApplication.instance
            )
            // A failed user-info fetch still shows the toast and then completes the login the same
            // way as success.
            DoubleAccountCheckUtils.onLoginSuccess(this)
        })

    }

    private fun loginVerifyCode(bean: VerificationCodeBean) {
        // On success the same bean goes to VerificationCodeActivity, so that screen gets the phone
        // mask, bizKey token and country code read here.
        val callback = object : ResultCallback<BaseResponse?> {

            override fun onSuccess(data: BaseResponse?) {
                UtilLog.d(TAG, "loginVerifyCodeCallback onSuccess >> ")

                QToast.showSafe(
                    getString(R.string.verification_code_has_send),
                    MainApplication.instance
                )
                VerificationCodeActivity.start(this@WeiXinLoginProxyActivity, bean)
                finish()
            }

            override fun onError(code: Int, message: String?) {
                UtilLog.d(TAG, "loginVerifyCodeCallback >> code=$code, message=$message")
                GeneralTracker.trackErrorMessage(
                    "$TAG 获取验证码失败 code: $code message: $message",
                    "fail"
                )
                val toastMsg = message?.let {
                    LoginViewModel.getErrorMessage(it)
                }
                // A message that getErrorMessage maps to null, or a null message, shows no toast.
                // The page still closes.
                if (toastMsg != null) {
                    QToast.showSafe(toastMsg, this@WeiXinLoginProxyActivity)
                }
                setLoadingIndicator(this@WeiXinLoginProxyActivity, false)
                finish()
            }
        }

        // Relies on weixinLoginManager, which startWeixinLogin sets before any login callback can
        // run; if it were null, no request would be sent.
        weixinLoginManager?.sendPhoneCheck(
            this,
            bean.countryCode,
            callback
        )
    }

    private fun startWeixinLogin() {
        // The manager is kept in a field so loginVerifyCode can reuse it for the SMS request.
        weixinLoginManager = LoginHelper(
            LoginConfig.createLoginCallback(),
            LoginConfig.createConfigProvider()
        )
        weixinLoginManager?.startLogin(
            this, false, object : LoginCallback {

                override fun onCancel() {
                    UtilLog.d(TAG, "weixin login start")
                }

                override fun onLoginSuccess(loginInfo: LoginInfo) {
                    UtilLog.d(TAG, "weixin successs $loginInfo")
                    // Set before the branch, so the onResume timer does not close the page while
                    // the 20004 or 20005 paths are still in progress.
                    loginCompleted = true
                    when (loginInfo.ret) {
                        20004 -> {//需要绑定手机号
                            val loginBean = LoginBean()
                            loginBean.bindPhone = true
                            loginBean.showBackBtn = true
                            loginBean.bizKey = loginInfo.bizKey
                            loginBean.doubleAccount = isDoubleAccount
                            Navigator.toLogin(this@WeiXinLoginProxyActivity, loginBean)
                            finish()
                        }

                        20005 -> {//跳转到短信验证码校验
                            val bizKey = loginInfo.bizKey
                            // mobileCipher is passed on as countryCode and reaches sendPhoneCheck
                            // through the bean.
                            val countryCode = loginInfo.mobileCipher
                            // A missing mask becomes an empty phone number instead of null.
                            val phone = loginInfo.mobileMask ?: ""
                            val bean = VerificationCodeBean(
                                phoneNumber = phone,
                                token = bizKey,
                                loginAfterVerify = true,
                                countryCode = countryCode,
                                newUser = isDoubleAccount
                            )
                            loginVerifyCode(bean)
                        }

                        else -> {//正常直接完成微信登录
                            fetchUserInfo()
                            // Tracking runs right after fetchUserInfo starts, without waiting for
                            // its result; a null isRegister counts as false.
                            LoginTracker.trackLoginSuccess(
                                "微信登录",
                                loginInfo.isRegister ?: false
                            )
                        }
                    }
                }

                override fun onLoginError(code: Int, message: String) {
                    UtilLog.d(TAG, "weixin fail " + code + "," + message)
                    // Marking completion stops a pending onResume timer from closing the page as
                    // well; the toast and tracking then run before finish.
                    loginCompleted = true
                    if (message != null) {
                        QToast.showSafe(message, MainApplication.instance)
                    }
                    LoginTracker.trackLoginFail("微信登录", "code:$code $message")
                    finish()
                }
            }, WEIXIN_LOGIN_TYPE
        )
    }

}

/*
 * Drives the one-key login flow. startLogin stores the LoginBean and opens the regular login page
 * right away if the SDK is not initialized; otherwise it passes a result callback to
 * l.h.a.a.b().c, and a 1022 result opens the auth page with the custom UI from buildUiConfig and
 * an AuthStatusCallback. When the auth page supplies request parameters, LoginRequest.B sends them
 * and LoginResultCallback stores the session, notifies InitLoginService, then fetches user info
 * and runs the double-account check. The failure callbacks close the auth activity and fall back
 * to applyLoginResult. The agreement checkbox state is kept in
 * StoreManager.quickLoginCheckboxState: updateCheckboxState writes it, and onOneKeyLoginClick
 * reads it.
 */
package com.galtefen.android.xike.tool

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.galtefen.android.account.AccountManager
import com.galtefen.android.account.BasicInfo
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.config.LoginUrl
import com.galtefen.android.xike.container.LoginPageNavigator
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.android.xike.container.login.WeiXinLoginProxyActivity
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.init.InitLoginService
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.UserInfo
import com.galtefen.android.xike.report.FirstLoginReporter
import com.galtefen.android.xike.track.LoginTracker
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.LoginRequest
import com.ximalaya.ting.android.quicklogin.IGetRequestParams
import com.ximalaya.ting.android.quicklogin.IGetUiConfig
import com.ximalaya.ting.android.quicklogin.IOpenLoginAuthStatusCallBack
import com.ximalaya.ting.android.quicklogin.QuickLoginUtil
import com.ximalaya.ting.android.xmtrace.PluginAgent
import kotlinx.coroutines.MainScope
import l.d0.d.a.h.j_2
import l.d0.d.a.h.n.a
import l.h.a.h.b_2

object LoginUtil {

    private const val TAG = "LoginUtil"

    /**
     * Only this object can set it, and only startLogin does so, on any call with a non-null
     * activity; it is never cleared, so it keeps the last bean after a login ends.
     */
    private var currentLoginBean: LoginBean? = null

    /**
     * Hands an already built config to QuickLoginUtil.openLoginAuth; the config is null when
     * buildUiConfig received no context.
     */
    class UiConfigProvider(private val uiConfig: b_2?) : IGetUiConfig<b_2> {
        override fun getUiConfig(): b_2? {
            return uiConfig
        }
    }

    /**
     * Callbacks for one auth-page attempt: bean decides whether the launching activity is
     * finished, and activity is the target for fallback navigation.
     */
    class AuthStatusCallback(
        private val bean: LoginBean,
        private val activity: Activity
    ) : IOpenLoginAuthStatusCallBack {
        override fun openSuccess() {
            UtilLog.d(TAG, "----打开一键登录页成功")
            // Because the value is compared with false, the startLogin default of keepCurrentPage
            // = true leaves the caller open underneath the auth page.
            if (bean.keepCurrentPage == false) {
                finishWithoutAnimation(activity)
            }
            LoginTracker.trackAuthPageOpened()
        }

        override fun openFail(code: Int, message: String) {
            UtilLog.d(TAG, "----打开一键登录页失败 code=$code  message=$message")

            // Any partly shown auth page is closed before routing to the regular login page.
            QuickLoginUtil.finishAuthActivity()
            applyLoginResult(activity, bean)
        }

        /**
         * The outcome of this request arrives in LoginResultCallback, which carries the same
         * activity and bean.
         */
        override fun getRequestParamsSuccess(getRequestParams: IGetRequestParams) {
            val providerName = j_2.e().g()
            val requestParams = getRequestParams.requestParams
            LoginRequest.B(providerName, requestParams, LoginResultCallback(activity, bean))
        }

        override fun getRequestParamsFail(code: Int, message: String) {
            UtilLog.d(TAG, "----获取token失败 code = $code   message = $message")
            QuickLoginUtil.finishAuthActivity()
            // Code 1011 only closes the auth page and opens nothing else; any other code falls
            // back to the regular login page.
            if (code != 1011) {
                applyLoginResult(activity, bean)
            }
        }


        /**
         * Success stores the session and continues to the user-info and double-account steps; an
         * error closes the auth page and falls back, as the auth failures do.
         */
        class LoginResultCallback(
            private val activity: Activity,
            private val bean: LoginBean
        ) : a<LoginInfoModelNew?> {
            override fun onSuccess(limn: LoginInfoModelNew?) {
                UtilLog.d(TAG, "----一键登录成功" + limn)
                if (limn != null) {
                    val uid = limn.uid
                    val isHasPassword =
                        !limn.toSetPwd // 接口传过来的是toSetPwd= 1 需要设置密码，isHasPassword = 0 需要设置密码
                    val mobile = limn.mobileMask
                    val sessionId = limn.token
                    // The session is stored before InitLoginService hears of the login; with a
                    // null result both steps are skipped, but the calls below still run.
                    AccountManager.saveBasicInfo(
                        BasicInfo(
                            uid,
                            mobile,
                            sessionId,
                            isHasPassword
                        )
                    )
                    InitLoginService.onLoginSuccess(activity)
                }
                l.h.a.a.b().h(false)
                getUserInfoForQuickLogin(activity)

                // First-login reporting happens only for a non-null result flagged isFirst; the
                // tracker receives false when the result is null.
                if (limn != null && limn.isFirst) {
                    FirstLoginReporter().report(2)
                }
                LoginTracker.trackLoginSuccess("一键登录", limn?.isFirst ?: false)
            }

            override fun onError(i: Int, s: String) {
                UtilLog.d(TAG, "i=$i,s=$s")
                QuickLoginUtil.finishAuthActivity()
                applyLoginResult(activity, bean)
                LoginTracker.trackLoginFail("一键登录", "code:$i $s")
            }
        }
    }

    /**
     * 自定义唤醒授权页界面布局
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildUiConfig(context: Context?): b_2? {
        // Without a context no views can be built, so UiConfigProvider receives null.
        if (context == null) {
            return null
        }
        //添加自定义布局
        val layoutView = FrameLayout(context)
        val tvQuickLogin = TextView(context)
        tvQuickLogin.setBackgroundResource(R.drawable.background_red_to_orange_gradient_8)
        tvQuickLogin.text = context.getString(R.string.quick_login_button_text)
        tvQuickLogin.setTextColor(context.getColor(R.color.colorFfffff))
        tvQuickLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        tvQuickLogin.paint.isFakeBoldText = true

        val tvParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        tvParams.gravity = Gravity.CENTER_HORIZONTAL
        tvQuickLogin.height = UtilScreen.dp2px(48)
        // Width is the screen width minus 40dp on each side; e.g. a 1080px screen at density 3
        // gives 1080 - 120 * 2 = 840px.
        tvQuickLogin.width = UtilScreen.getScreenWidth() - UtilScreen.dp2px(40f) * 2
        tvQuickLogin.layoutParams = tvParams
        tvQuickLogin.gravity = Gravity.CENTER
        // Taps on the custom button pass through onLoginClick, which proceeds only when the stored
        // agreement checkbox state is true.
        tvQuickLogin.setOnClickListener { v -> LoginUtil.onLoginClick(v) }
        layoutView.addView(tvQuickLogin)

        val tvAlreadyRegister = TextView(context)
        tvAlreadyRegister.text = context.getString(R.string.quick_register_text)
        tvAlreadyRegister.setTextColor(context.getColor(R.color.color_fd5337))
        tvAlreadyRegister.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val tvRegisterParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        tvRegisterParams.gravity = Gravity.CENTER_HORIZONTAL
        // Both texts are anchored at the FrameLayout's top edge, and the button has no margin, so
        // this margin alone separates them vertically.
        tvRegisterParams.topMargin = UtilResource.getDimensionPixelSize(R.dimen.margin_70)
        tvAlreadyRegister.setLayoutParams(tvRegisterParams)
        tvAlreadyRegister.gravity = Gravity.CENTER
        layoutView.addView(tvAlreadyRegister)

        // Agreement titles come from string resources and their URLs from LoginUrl; the custom
        // FrameLayout built above goes in through v2.
        val uiConfig = b_2.b_3()
            .P1(true)
            .h2(Color.parseColor("#ffffff"))
            .i2("")
            .O1(ContextCompat.getDrawable(context, R.drawable.icon_close))
            .e2(ContextCompat.getDrawable(context, R.drawable.bg_login_btn_selector))
            .g2(100)
            .c2(103)
            .f2(102)
            .d2(false)
            .l2(context.getColor(R.color.colorFFF1E0))
            .j2(263)
            .m2(26)
            .k2(true)
            .X1(context.getString(R.string.base_yes))
            .Y1(true)
            .Z1(context.getColor(com.baijiayun.blive.R.color.white))
            .V1(ContextCompat.getDrawable(context, R.drawable.icon_back))
            .W1(329)
            .a2(16)
            .b2(306)
            .U1(48)
            .L1(
                UtilResource.getString(R.string.quick_login_contract_agreement_text_aiting),
                LoginUrl.getUserAgreementUrl()
            )//协议1
            .N1(
                UtilResource.getString(R.string.text_privacy_policy),
                LoginUrl.getPrivacyPolicyUrl()
            )//协议2
            .M1(
                UtilResource.getString(R.string.quick_login_contract_agreement_text_three),
                LoginUrl.getThirdAgreementUrl()
            )//协议3
            .K1(
                context.getColor(R.color.color_fd5337),
                context.getColor(R.color.colorFFF1E0)
            )
            .q2(32)
            .n2(false)
            .u2(12)
            .y2(context.getColor(R.color.color999999))
            .w2(false)
            .z2(16)
            .x2(241)
            .r2(false)
            .s2(context.getString(R.string.quick_login_contract_text_china), "和", "、", "、", "")
            .t2(true)
            .R1(4, 4, 4, 6)
            .Q1(false)
            .B2(0, 4)
            .S1(22, 22)
            .A2(context.getDrawable(R.drawable.ic_protocol_unchecked))
            .T1(context.getDrawable(R.drawable.ic_protocol_checked))
            .v2(layoutView, false, 0, 20, 0, 0, null)//自定义布局
            .p2(false)
            .o2(
                context.getString(R.string.quick_login_checked_agreement_toast_text)
            )//未勾选协议时的提示文字
            .J1()
        // 同步授权页协议勾选框的状态
        l.h.a.a.b().f { type, code, message -> updateCheckboxState(type, code, message) }
        return uiConfig
    }

    private fun onLoginClick(v: View) {
        PluginAgent.click(v)
        onOneKeyLoginClick(v)
    }
    private fun onOneKeyLoginClick(v: View) {
        // A null stored value is treated like false and shows the toast; only true opens
        // WeiXinLoginProxyActivity.
        val isChecked = StoreManager.quickLoginCheckboxState().value
        if (isChecked == true) {
            WeiXinLoginProxyActivity.start(v.context)
        } else {
            showAgreementToast()
        }
    }

    /**
     * Shared fallback for the failure paths: it opens the regular login page, then closes the
     * caller only when keepCurrentPage is false.
     */
    private fun applyLoginResult(activity: Activity, loginBean: LoginBean) {
        LoginPageNavigator.openLoginPage(activity, loginBean)
        if (loginBean.keepCurrentPage == false) {
            finishWithoutAnimation(activity)
        }
    }

    fun getCurrentLoginBean(): LoginBean? {
        return currentLoginBean
    }

    /**
     * Only type 2 events change state: code 0 stores false and code 1 stores true, while other
     * codes and types are only logged.
     */
    private fun updateCheckboxState(type: Int, code: Int, message: String?) {
        UtilLog.d(TAG, "-----oneKeyLogin type $type code $code message $message")
        if (type == 2) {
            when (code) {
                0 -> {
                // 未选中
                StoreManager.quickLoginCheckboxState().setValue(false)
                }
                1 -> {
                // 已选中
                StoreManager.quickLoginCheckboxState().setValue(true)
                }
            }
        }
    }

    private fun getPhoneNumber(activity: Activity, bean: LoginBean) {
        // The callback receives a result code and a message. Code 1022 builds the custom UI from
        // the application context and opens the auth page; any other code closes the auth activity
        // and falls back.
        val phoneCallback: (Int, String) -> Unit = phoneCallback@{ i, s ->
            if (i == 1022) {
                // 监测无异常唤起授权页,包含3种状态的回调,自定义UI等操作
                QuickLoginUtil.openLoginAuth(
                    UiConfigProvider(buildUiConfig(MainApplication.getAppContext())),
                    AuthStatusCallback(bean, activity)
                )
                return@phoneCallback
            }

            UtilLog.d(TAG, "code=$i,s=$s")
            QuickLoginUtil.finishAuthActivity()
            applyLoginResult(activity, bean)
        }
        l.h.a.a.b().c(phoneCallback)
    }


    private fun showAgreementToast() {
        Toast.makeText(
            MainApplication.getAppContext(),
            MainApplication.getAppContext().getString(R.string.quick_login_checked_agreement_toast_text),
            Toast.LENGTH_SHORT
        ).show()
    }
    private fun finishWithoutAnimation(activity: Activity) {
        // 使用 overridePendingTransition 方法来设置进入和退出动画为空
        activity.finish()
        // Calling this right after finish applies the empty animations to the closing transition.
        activity.overridePendingTransition(0, 0)
    }
    private fun getUserInfoForQuickLogin(activity: Activity) {
        // A new MainScope is created on each call and carries both the user-info request and the
        // double-account check.
        val scope = MainScope()
        DoubleAccountCheckUtils.getUserInfo(
            scope,
            { userInfo: UserInfo ->
                UtilLog.d(
                    TAG,
                    "getUserInfoForQuickLogin ok"
                )
                // The double-account check runs with 6 in the same scope; its first callback
                // completes the login, and its second does nothing.
                DoubleAccountCheckUtils.checkDoubleAccount(
                    activity,
                    6,
                    scope,
                    {
                        DoubleAccountCheckUtils.onLoginComplete(
                            activity
                        )
                    },
                    {
                    })
            }
        ) { throwable: Throwable ->
            UtilLog.d(
                TAG,
                "getUserInfoForQuickLogin onError"
            )
            // A failed user-info fetch skips the double-account check but still completes the
            // login.
            DoubleAccountCheckUtils.onLoginComplete(
                activity
            )
        }
    }


    /**
     * 启动登录
     *
     * @param activity 启动activity
     */
    fun startLogin(activity: Activity? = null, loginBean: LoginBean = LoginBean(keepCurrentPage = true)) {
        // A null activity makes the call a no-op and leaves currentLoginBean unchanged.
        if (activity == null) {
            return
        }
        currentLoginBean = loginBean
        // Until the init callback has reported success, the quick path is skipped and the regular
        // login page opens directly.
        if (!MainApplication.isQuickLoginInitialized()) {
            // 直接显示登录页面
            applyLoginResult(activity, loginBean)
        } else {
            getPhoneNumber(activity, loginBean)
        }
    }
}

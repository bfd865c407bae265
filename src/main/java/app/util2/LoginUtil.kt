/*
 * Opens the login page and remembers the settings it used, so the page can be reopened later with
 * them. In release mode login goes straight to Navigator. In debug mode it first asks
 * LoginServiceImpl to preload quick login, and the callback opens the page whether the preload
 * succeeds or fails. The stored bean is the same object that the preload callback later changes,
 * so those changes also show up when continueCommonLogin reuses it.
 */
package app.util2

import android.app.Activity
import app.login.callback.PreVerifyCallback2
import k.y.a.e.g.e.loginconfig.LoginConfig
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.loginbusiness.model.PreVerifyResultParcel
import com.galtefen.android.loginbusiness.serviceImpl.LoginServiceImpl
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.login.bean.LoginBean

object LoginUtil {

    /**
     * 保存上次登录的实体
     */
    private var lastLoginBean: LoginBean? = null

    fun login(activity: Activity? = null, loginBean: LoginBean = LoginBean(showBackBtn = true)) {
        // A null activity returns before lastLoginBean is updated, so the settings stored earlier
        // remain.
        if(activity == null)return
        this.lastLoginBean = loginBean
        if (!MainApplication.debugMode) {
            goCommonLogin(activity, loginBean = loginBean)
        } else {
            loginWithPreload(activity, loginBean = loginBean)
        }
    }

    fun goCommonLogin(activity: Activity, loginBean: LoginBean = LoginBean(showBackBtn = true)) {
        UtilLog.d("LoginUtil", "------goCommonLogin $loginBean")
        Navigator.instance.toLogin(activity, loginBean)
        if(loginBean.showBackBtn == false){
            onLoginFinished(activity)
        }
    }

    /**
     * Opens the login page again with the last login's settings, e.g. when a web page hands the
     * login back.
     */
    fun continueCommonLogin(activity: Activity) {
        goCommonLogin(activity, lastLoginBean ?: LoginBean(showBackBtn = true))
    }

    fun onLoginFinished(activity: Activity){
    }

    /**
     * 先预取号快捷登录，再进入登录页
     */
    private fun loginWithPreload(activity: Activity, loginBean: LoginBean) {
        val service = LoginServiceImpl(LoginConfig.createLoginCallback())
        service.preloadQuickLogin(activity, LoginPreloadCallback(activity, loginBean))
    }

    /**
     * 快捷登录预取号结果回调，成功或失败都进入登录页
     */
    private class LoginPreloadCallback(val activity: Activity, val bean: LoginBean) : PreVerifyCallback2 {
        override fun onPreVerifySuccess(result: PreVerifyResultParcel) {
            UtilLog.d("LoginUtil", "----onPreloadSuccess $result")
            bean.quickLogin = true
            // With quick login ready, the back button is shown only when no skip button is shown.
            // For example, showSkipBtn true gives showBackBtn false, which then makes
            // goCommonLogin call onLoginFinished right after navigating.
            bean.showBackBtn = !bean.showSkipBtn
            bean.quickLoginData = result
            goCommonLogin(activity, bean)
        }

        override fun onPreVerifyError(code: Int, message: String) {
            UtilLog.d("LoginUtil", "----onPreloadError code:$code message:$message")
            goCommonLogin(activity, bean)
        }
    }
}

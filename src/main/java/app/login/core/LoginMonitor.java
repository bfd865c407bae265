package app.login.core;

import com.ximalaya.ting.android.xmlog.XmLogger;

/**
 * 登录监控工具类
 * <p>
 * 用于上报APM登录成功/失败事件
 * 前缀：apm_account
 * </p>
 *
 */
public class LoginMonitor {


    /**
     * 记录登录失败事件
     *
     * @param currentLoginType   当前登录方式
     * @param url                请求URL
     * @param errorCode          错误码
     * @param errorMsg           错误信息
     */
    public static void logLoginFailure(int currentLoginType, String url, int errorCode, String errorMsg) {

        // The failure event stores its code under errCode.
        XmLogger.Builder loginLog = XmLogger.Builder.buildLog("apm_account", "login")
                .putString("path", url)
                .putInt("loginType", currentLoginType)
                .putInt("errCode", errorCode)
                .putString("errorMsg", errorMsg);

        XmLogger.log(loginLog);
        // 调试日志
        System.out.println("LoginMonitor.onLoginFail " + " " + loginLog.getDebugLog());
    }

    /**
     * 记录登录成功事件
     *
     * @param currentLoginType   当前登录方式
     * @param url                请求URL
     */
    public static void logLoginSuccess(int currentLoginType, String url) {

        // The success event writes its code under errorCode, always as 0.
        XmLogger.Builder loginLog = XmLogger.Builder.buildLog("apm_account", "login")
                .putString("path", url)
                .putInt("errorCode", 0)
                .putInt("loginType", currentLoginType);

        XmLogger.log(loginLog);
        // 调试日志
        System.out.println("LoginMonitor.onLoginSuccess " + " " + loginLog.getDebugLog());
    }

}

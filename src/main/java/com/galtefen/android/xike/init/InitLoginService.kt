/*
 * Runs as a start-up task that sets up the login configuration provider and returns the class's
 * simple name as the task result. It also exposes a static onLoginSuccess entry point for Java
 * callers, which only forwards to DoubleAccountCheckUtils.
 */
package com.galtefen.android.xike.init

import android.app.Activity
import android.content.Context
import com.galtefen.android.xike.container.doubleaccount.DoubleAccountCheckUtils
import com.galtefen.startup.QStartup
import k.y.a.e.g.e.loginconfig.LoginConfig

/**
 * Start-up task of the login service: installs the login module's signed HTTP provider (see
 * createConfigProvider) before quick login starts. onLoginSuccess hands a finished login to the
 * double-account check.
 */
class InitLoginService : QStartup<String>() {

    override fun create(context: Context): String {
        LoginConfig.createConfigProvider()
        return InitLoginService::class.java.simpleName
    }

    /**
     * Repeats QStartup's defaults: create runs on the thread that starts the manager, and
     * StartUpManager.await never waits for it.
     */
    override fun callCreateOnMainThread() = true

    override fun waitOnMainThread() = false

    companion object {
        @JvmStatic
        fun onLoginSuccess(activity: Activity?) {
            DoubleAccountCheckUtils.onLoginSuccess(activity)
        }
    }
}

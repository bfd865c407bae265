/*
 * Startup task that prepares QuickLoginSetup and then initializes QuickLoginUtil with an appId map
 * and an InitCallback, which records the outcome in MainApplication. It declares InitLoginService
 * as its only dependency and asks to be created on the main thread without the main thread waiting
 * for it.
 */
package com.galtefen.android.xike.startup

import android.content.Context
import com.galtefen.android.xike.container.login.quick.QuickLoginSetup
import com.galtefen.android.xike.init.InitLoginService
import com.galtefen.startup.QStartup
import com.galtefen.startup.Startup
import com.ximalaya.ting.android.quicklogin.QuickLoginUtil

class InitQuickLogin : QStartup<String>() {

    override fun create(context: Context): String {
        setupQuickLogin(context)
        // The task's result is just its class's simple name.
        return InitQuickLogin::class.java.simpleName
    }

    fun setupQuickLogin(context: Context): Boolean {
        QuickLoginSetup.prepare()
        // The anonymous HashMap subclass only fills a one-entry parameter map in its init block.
        QuickLoginUtil.init(context, object : HashMap<String, String>() {
            init {
                put("appId", "YOUR_APP_ID")
            }
        }, InitCallback())
        return true
    }

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(InitLoginService::class.java)
    }

    override fun callCreateOnMainThread() = true

    override fun waitOnMainThread() = false
}

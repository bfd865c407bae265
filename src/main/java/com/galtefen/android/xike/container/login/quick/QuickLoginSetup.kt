/*
 * Installs a default carrier delegate into the shared login proxy ahead of carrier SDK setup.
 */
package com.galtefen.android.xike.container.login.quick

import app.login.verify.LoginServiceProxy
import com.ximalaya.ting.android.quicklogin.MobtechQuickLoginImpl

/**
 * Prepares one-tap login before the carrier SDK is initialised: the login service proxy gets its
 * carrier implementation (the one LoginServiceImpl.initQuickLogin also installs), so a preload
 * or verify that comes before initQuickLogin still reaches a carrier instead of being dropped.
 */
object QuickLoginSetup {

    @JvmStatic
    fun prepare() {
        val proxy = LoginServiceProxy.getInstance()
        // The null check keeps a delegate that is already installed, so calling prepare more than
        // once changes nothing.
        if (proxy.delegate == null) {
            proxy.setDelegate(MobtechQuickLoginImpl())
        }
    }
}

/*
 * Receives the quick-login SDK's initialization result, stores it in MainApplication's quick-login
 * flag and logs it; LoginUtil.startLogin reads MainApplication.isQuickLoginInitialized to choose
 * its login path.
 */
package com.galtefen.android.xike.startup

import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.ximalaya.ting.android.quicklogin.IInitCallBack

class InitCallback : IInitCallBack {
    override fun initFail(code: Int, message: String) {
        MainApplication.setQuickLoginInitialized(false)
        UtilLog.d("Application", "一键登录初始化失败 code=$code  message=$message")

    }

    override fun initOk() {
        MainApplication.setQuickLoginInitialized(true)
        UtilLog.d("Application", "一键登录初始化成功")
    }
}

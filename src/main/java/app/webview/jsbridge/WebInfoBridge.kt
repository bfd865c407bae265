/*
 * Gathers device, screen and user data into maps for the web page, and applies a status bar
 * request sent from it. Each getter reads shared app state at call time: the application,
 * AccountManager, StoreManager and stored device info. The getters that catch errors return null
 * instead of throwing, so callers must handle a missing map.
 */
package app.webview.jsbridge

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import app.account.AccountManager
import app.util2.SystemUiHelper
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.network.UtilNetwork
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.google.gson.JsonParser
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager

object WebInfoBridge {
    fun getCarrierType(context: Context): String {
        val carrierOperator = UtilNetwork.getCarrierOperator(context)
        // A null or "None" operator becomes "Other"; any other value X becomes "China_X", which
        // getCommonParams uppercases to "CHINA_X".
        return if (carrierOperator == null || carrierOperator == "None") {
            "Other"
        } else {
            "China_$carrierOperator"
        }
    }

    /**
     * 默认参数，运营商、手机机型、网络类型等 运营商 carrierType  carrierOperator
     * 手机机型 deviceModel
     * 网络类型 netStatus
     */
    fun getCommonParams(): Map<String, Any?>? {
        return try {
            mutableMapOf<String, Any?>().apply {
                with(MainApplication.instance) {
                    put(
                        "carrierType",
                        getCarrierType(this).uppercase()
                    )//运营商
                    put("deviceModel", Build.MODEL.uppercase())//手机机型
                    put(
                        "netStatus",
                        UtilNetwork.getNetworkType(this).uppercase()
                    )//网络类型
                    // The map allows null values because mobile is null when no account is signed
                    // in.
                    put("mobile", AccountManager.getCurrentAccount()?.phone)//手机号
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取手机安全区距离：safeBottomHeight 底部导航条的高度，statusBarHeight 状态栏的高度，
     * navigationBarHeight 导航栏的高度，单位均为dp
     */
    fun getSafeAreaParams(): Map<String, Any> {
        // Heights come in pixels from stored device info and fall back to 0 when that info is
        // absent.
        val statusBarHeight = Store.Config.getDeviceBuildInfo()?.statusBarHeight ?: 0
        val navBarHeight = Store.Config.getDeviceBuildInfo()?.navBarHeight ?: 0

        return mutableMapOf<String, Any>().apply {
            put("safeBottomHeight", UtilScreen.px2dp(navBarHeight))//单位dp
            put("statusBarHeight", UtilScreen.px2dp(statusBarHeight)) //单位dp
            // This is the size_72 dimension minus the status bar height. If the dimension resolves
            // to 200 px and the status bar is 60 px, then 140 px is converted to dp.
            put(
                "navigationBarHeight",
                UtilScreen.px2dp(
                    UtilResource.getDimensionPixelSize(R.dimen.size_72) - statusBarHeight
                )//单位是dp
            )
        }
    }


    /**
     * 用户信息接口(uid,昵称,头像,性别,专业,专业编码,课程等级信息)
     */
    fun getUserInfoParams(): Map<String, Any>? {
        return try {
            mutableMapOf<String, Any>().apply {
                val userInfo = StoreManager.userInfo().value
                val levelInfo = StoreManager.userLessonLevel().value
                // Logged-out users get empty strings for the profile keys and no xkctp, xksc or
                // xkxgn keys at all.
                if (AccountManager.isLoggedIn()) {
                    put("uid", AccountManager.getCurrentAccountId())// uid
                    put("nickName", userInfo?.nickname ?: "")// 昵称
                    put("avatar", userInfo?.avatar ?: "")// 头像
                    put("sex", userInfo?.sex ?: "")// 性别
                    put("profession", userInfo?.profession ?: "")// 专业
                    put("professionCode", userInfo?.professionCode ?: "")// 专业代码
                    put("xkctp", levelInfo?.xkctp ?: "")
                    // Missing level info gives "" for xkctp and "0" for the other two keys.
                    put("xksc", levelInfo?.xksc ?: "0")
                    put("xkxgn", levelInfo?.xkxgn ?: "0")
                } else {
                    put("uid", "")// uid
                    put("nickName", "")// 昵称
                    put("avatar", "")// 头像
                    put("sex", "")// 性别
                    put("profession", "")// 专业
                    put("professionCode", "")// 专业代码
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun setStatusBarStyle(jsonDataStr: String?, fragment: Fragment?) {
        try {
            if (jsonDataStr.isNullOrBlank()) {
                return
            }
            val jsonObject = JsonParser.parseString(jsonDataStr).asJsonObject
            // Nothing is applied unless the fragment is attached to an activity.
            val activity = fragment?.activity ?: return
            // Only "dark" and "light" trigger a call; any other or absent status does nothing, and
            // malformed JSON is logged by the catch below.
            when (jsonObject?.get("status")?.asString) {
                "dark" -> {
                    SystemUiHelper.setFullScreen(activity, true)
                }

                "light" -> {
                    SystemUiHelper.setFullScreen(activity, false)
                }
            }
        } catch (e: Exception) {
            UtilLog.e("WebInfoBridge", e)
        }
    }
}

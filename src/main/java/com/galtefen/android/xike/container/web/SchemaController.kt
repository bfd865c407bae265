/*
 * Routes in-app links and JavaScript bridge calls from web pages to native actions. A bridge url
 * enters through handleBridgeCommand, which reads the cmd, callback and params query values and,
 * when the host is "xike", picks a handler by exact path match against the constants at the end of
 * the file. Handlers that answer the page do so through fragment.callJsCallback with the callback
 * name taken from the url, so a missing fragment or callback means no reply. Links in the app's
 * custom scheme go through jumpToAction or handleSchemeJump into handleAppSchemeUri, which
 * dispatches on path to Navigator screens.
 */
package com.galtefen.android.xike.container.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.cast.browse.LeBoCastManager
import app.config2.UrlSchemes
import app.webview.jsbridge.WebInfoBridge
import app.webview.vibrate.VibrateBridge
import app.util2.LoginUtil
import app.util2.RequestReporter
import com.talreto.common.android.lib.util.UtilDevice
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.google.gson.JsonParser
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.container.navigation.mine.UserInfoActivity
import com.galtefen.android.xike.container.projection.CastScreenDialogHelper
import com.galtefen.android.xike.container.web.schedule.WebScheduleBridge
import com.galtefen.android.xike.container.web.share.WebShareBridge
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import com.galtefen.android.xike.container.web.xikeweb.XikeWebViewFragment
import com.galtefen.android.xike.view.toast.QToast
import java.net.URLDecoder
import java.util.HashMap

object SchemaController {

    /**
     * Acts only when uri is exactly "closeWebView"; for XiKeWebActivity the back handling is used,
     * a plain WebActivity is finished, and any other activity type is left open.
     */
    fun closeWebView(uri: String?, activity: Activity?) {
        when (uri) {
            "closeWebView" -> {
                when (activity) {
                    is XiKeWebActivity -> activity.handleBackPress(true)
                    is WebActivity -> activity.finish()
                }
            }
        }
    }

    fun handleWeChatMiniProgram(context: Context?, uri: Uri) {
        // Acts only when UrlSchemes accepts the scheme and the path matches case-insensitively;
        // anything else returns silently.
        if (UrlSchemes.isQimiaoxikeUrl(uri.scheme) && "/wechat_mini_program"
                .equals(uri.path, ignoreCase = true)
        ) {
            if (context == null) {
                return
            }
            // If the com.tencent.mm package is missing a toast is shown; if it is present, a
            // missing userName or path ends the call without any message.
            if (!UtilDevice.isAppInstalled(context, "com.tencent.mm")) {
                QToast.showSafe(UtilResource.getString(R.string.not_have_wechat_app), context)
            } else {
                val userName = uri.getQueryParameter("userName") ?: return
                val path = uri.getQueryParameter("path") ?: return
                Navigator.launchMiniProgram(userName, path)
            }
        }
    }

    fun getDecodedQueryParameter(uri: Uri, key: String): String? {
        return try {
            val source = uri.getQueryParameter(key)
            if (source.isNullOrEmpty().not()) {
                URLDecoder.decode(source, Charsets.UTF_8.name())
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun handleGetDeviceProperties(
        uri: String?,
        fragment: BaseWebViewFragment?,
        callback: String?
    ) {
        // The JavaScript callback is answered only when uri is exactly "getDeviceProperties"; any
        // other string leaves the page without a reply.
        when (uri) {
            "getDeviceProperties" -> {
                val params = WebInfoBridge.getCommonParams()
                fragment?.callJsCallback(callback, successJson(params))
            }
        }
    }

    fun handleGetUserInfo(uri: String?, fragment: BaseWebViewFragment?, callback: String?) {
        // Replies only for the exact string "web_getUserInfo", which is the cmd value, not the
        // bridge path.
        when (uri) {
            "web_getUserInfo" -> {
                val params = WebInfoBridge.getUserInfoParams()
                fragment?.callJsCallback(callback, successJson(params))
            }
        }
    }

    fun openWeChat(fragment: BaseWebViewFragment?, callback: String?) {
        UtilLog.d("SchemaController", "OpenWeChat")
        // Without an attached activity nothing happens and the page gets no callback.
        fragment?.activity?.let {
            try {
                // When the package is absent getLaunchIntentForPackage returns null and
                // startActivity throws, so the catch branch sends the page code -1.
                val intent = it.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(intent)
                fragment.callJsCallback(callback, simpleSuccessJson())
            } catch (e: Exception) {
                UtilLog.e("SchemaController", e)
                fragment.callJsCallback(callback, failureJson(-1, "未安装微信"))
            }
        }
    }

    fun openWeiXinMini(params: String?) {
        UtilLog.d("SchemaController", "handleOpenWeiXinMini params:$params")

        try {
            // params must be a JSON object; values are cast to String, so a non-string userName or
            // path throws a ClassCastException, which the Throwable catch swallows.
            val miniParams = UtilGson.fromJson(params ?: return, HashMap::class.java) ?: return
            val userName = miniParams.get("userName") ?: return
            val path = miniParams.get("path") ?: return
            Navigator.launchMiniProgram(userName as String, path as String)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Handles links in the app's own custom scheme
     */
    fun handleAppSchemeUri(context: Activity?, uri: Uri?) {
        // The value named scheme below is really the uri host, and only "wireless" or "mainapp"
        // (any case) pass; the uri scheme itself is not checked here.
        uri ?: return
        context ?: return
        if (TextUtils.isEmpty(uri.host)) {
            return
        }
        val scheme = uri.host ?: return
        if (!"wireless".equals(scheme, ignoreCase = true) &&
            !"mainapp".equals(scheme, ignoreCase = true)
        ) {
            return
        }
        when (uri.path) {
            "/wechat_mini_program" -> {
                if (!UtilDevice.isAppInstalled(context, "com.tencent.mm")) {
                    QToast.showSafe(UtilResource.getString(R.string.not_have_wechat_app), context)
                } else {
                    val userName = uri.getQueryParameter("userName") ?: return
                    val path = uri.getQueryParameter("path") ?: return
                    Navigator.launchMiniProgram(userName, path)
                }
            }
            "/to_live_room" ->
                Navigator.toLiveRoomFromSchema(context, uri)
            "/user_info_page" -> {
                // Started from the delegate held by MainApplication instead of the incoming
                // activity.
                UserInfoActivity
                    .start(MainApplication.holder.getInstanceDelegate())
            }
            "/xike_list" ->
                Navigator.toLessonListFromSchema(context, uri)
            "/to_live_lesson_list" -> {
                Navigator.toLiveLessonListFromSchema(context, uri)
            }
            "/album_pack_page" -> {
                val albumPackId = uri.getQueryParameter("contentsId")
                // A missing or blank contentsId opens nothing; the album list is called with an
                // empty string as its second argument.
                if (!albumPackId.isNullOrBlank()) {
                    Navigator.toAlbumList(context, "", albumPackId)
                }
            }
            "/system_web_browser" -> {
                // Uses the double-decoded value, so an encoded url survives as its own query
                // parameter; a null result is passed on as is.
                val url = getDecodedQueryParameter(uri, "url")
                Navigator.openSystemBrowser(context, url)
            }
            "/web_logout" -> {
                // Logs out and then finishes the activity that handled the link.
                MainApplication.holder.getInstanceDelegate().logout(true)
                context.finish()
            }
            "/H5_Page_Encode" -> {
                val url = uri.getQueryParameter("url") ?: return
                // showHeadBar defaults to true when absent; any value other than "true"
                // (case-insensitive) gives false.
                val showHeadBar = (uri.getQueryParameter("showHeadBar")?.toBoolean()) ?: true
                val title = uri.getQueryParameter("title")
                Navigator.toH5(context, url, title, showHeadBar)
            }

            else -> UtilLog.d("SchemaController", "error jump -> $uri")
        }
    }

    fun handleWebSchedule(
        uri: String?,
        params: String?,
        fragment: BaseWebViewFragment?,
        callback: String?
    ) {
        when (uri) {
            "add_schedule" -> {
                // Needs an attached activity; null params are sent to the schedule bridge as an
                // empty string.
                fragment?.activity?.let {
                    WebScheduleBridge().addSchedule(it, params ?: "") { success, message, data ->
                        UtilLog.d(
                            "SchemaController",
                            "success = $success message = $message data = $data"
                        )
                        // The bridge result decides the reply: success sends successJson(data),
                        // failure sends failureJson with the bridge's message and data.
                        fragment.callJsCallback(
                            callback,
                            if (success) {
                                successJson(data)
                            } else {
                                failureJson(message = message, data = data)
                            }
                        )
                    }
                }
            }
        }
    }

    fun handleWebShare(
        uri: String?,
        params: String?,
        fragment: BaseWebViewFragment?,
        callback: String?
    ) {
        when (uri) {
            "web_share" -> {
                // The share runs even without a fragment; only the reply to the page is skipped
                // then.
                WebShareBridge.share(params) { success, message, data ->
                    UtilLog.d(
                        "SchemaController",
                        "success = $success message = $message data = $data"
                    )
                    fragment?.callJsCallback(
                        callback,
                        if (success) {
                            successJson(data)
                        } else {
                            failureJson(message = message, data = data)
                        }
                    )
                }
            }
        }
    }

    /**
     * 头部占位处理
     */
    fun handleHeadBarControl(
        params: String?,
        fragment: BaseWebViewFragment?
    ) {
        try {
            // A missing or null showHeadBar leaves it null, which fails the == 1 test, so
            // {"showHeadBar":1} shows content and {} hides the placeholder. Input that is not a
            // JSON object throws and is only logged.
            JsonParser.parseString(params).asJsonObject.get("showHeadBar")?.asInt.also {
                if (it == 1) {
                    fragment?.showContentLater()
                } else {
                    fragment?.hidePlaceholderLater()
                }
            }
        } catch (e: Exception) {
            UtilLog.e("SchemaController", e)
        }
    }

    // Callers reach the object and its jump under these names too.
    val instance get() = this

    /**
     * Alias of jumpToAction.
     */
    fun openLink(context: Context?, action: String?) = jumpToAction(context, action)

    fun jumpToAction(context: Context?, action: String?) {
        UtilLog.d("SchemaController", "jump action = $action")
        // A null or blank action is ignored; http and https open a web page, the app scheme goes
        // to handleAppSchemeUri, and every other scheme falls through to handleWeChatMiniProgram.
        if (action.isNullOrBlank()) return
        val uri = try {
            Uri.parse(action)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        val scheme = uri.scheme?.trim()
        when {
            "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true) -> {
                // A non-Activity context is passed on as null.
                Navigator.toXiKeWeb(context as? Activity, action, isHalf = true)
            }
            "qimiaoxike".equals(scheme, ignoreCase = true) -> {
                handleAppSchemeUri(context as? Activity, uri)
            }
            else -> {
                handleWeChatMiniProgram(context, uri)
            }
        }
    }

    fun handleJumpToLogin(
        params: String?,
        fragment: BaseWebViewFragment?
    ) {
        fragment ?: return
        val activity = fragment.activity ?: return
        // Blank params skip even the login, so a caller wanting only login must still send some
        // non-blank text.
        if (params.isNullOrBlank()) return
        LoginUtil.login(activity)
        try {
            JsonParser.parseString(params).asJsonObject?.let {
                // Closing happens only for XiKeWebActivity, and only after login has been started.
                if (it.get("closePage")?.asBoolean == true) {
                    if (activity is XiKeWebActivity) {
                        activity.handleBackPress(true)
                    }
                }
            }
        } catch (e: Exception) {
            UtilLog.e("SchemaController", e)
        }
    }

    /**
     * Returns true only for the qimiaoxike scheme, meaning the url was handled natively; false for
     * empty urls, other schemes, or a thrown exception.
     */
    fun handleSchemeJump(activity: Activity?, url: String?): Boolean {
        try {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            val uri = if (url != null) Uri.parse(url) else null
            if (uri != null) {
                val scheme = uri.scheme?.trim()
                UtilLog.d("SchemaController", "-------jump scheme $uri")
                when {
                    "qimiaoxike".equals(scheme, ignoreCase = true) -> {
                        handleAppSchemeUri(activity, uri)
                        return true
                    }
                }
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun handleBridgeCommand(url: String, fragment: BaseWebViewFragment?) {
        val uri = Uri.parse(url)
        UtilLog.e("SchemaController", "detail -- $uri")
        UtilLog.e("SchemaController", "params detail -- ${uri.queryParameterNames}")
        val cmd = uri.getQueryParameter("cmd")
        val callback = uri.getQueryParameter("callback")
        val params = uri.getQueryParameter("params")
        UtilLog.e(
            "SchemaController",
            "query detail -- cmd:$cmd , callback:$callback , params:$params , path:${uri.path}"
        )

        // Every url is reported, before the host check filters out non-"xike" hosts.
        RequestReporter.reportCustomUrl(url)

        if ("xike" != uri.host) return
        // Matching is exact and case-sensitive on the path including its leading slash; an unknown
        // path does nothing.
        when (uri.path) {

            XIKE_HEADBAR_CONTROL -> handleHeadBarControl(params, fragment)

            XIKE_NAV_SAFE -> {
                if ("web_navigationBarHeight" == cmd) {
                    val data = WebInfoBridge.getSafeAreaParams()
                    fragment?.callJsCallback(callback, successJson(data))
                }
            }

            XIKE_GET_DEVICE_MSG -> {
                if (cmd != null) {
                    // The cmd value is what the inner handler matches on, so the path and cmd must
                    // both be right for a reply.
                    handleGetDeviceProperties(cmd, fragment, callback)
                }
            }

            XIKE_GET_USER_INFO -> {
                if (cmd != null) {
                    handleGetUserInfo(cmd, fragment, callback)
                }
            }

            JUMP_TO_LOGIN -> {
                handleJumpToLogin(params, fragment)
            }

            XIKE_OPEN_WECHAT -> {
                openWeChat(fragment, callback)
            }

            XIKE_OPEN_WECHATMINI -> {
                if (params.isNullOrEmpty().not()) {
                    openWeiXinMini(params)
                }
            }

            XIKE_ADD_SCHEDULE -> {
                if (cmd != null) {
                    handleWebSchedule(cmd, params, fragment, callback)
                }
            }

            XIKE_WEB_AUDIO_CONTROL -> {
                // Audio and recorder paths work only inside XikeWebViewFragment, whose bridges
                // receive the raw callback and params.
                if ((fragment is XikeWebViewFragment) && cmd == "audioState") {
                    fragment.playerJsBridge.dispatchMessage(callback, params)
                }
            }

            XIKE_AUDIO_STATE -> {
                if (fragment is XikeWebViewFragment) {
                    fragment.playerJsBridge.sendPlayerInfo(callback)
                }
            }

            XIKE_START_RECORDER -> {
                if ((fragment is XikeWebViewFragment) && callback != null && cmd != null) {
                    fragment
                        .recordBridge
                        .handleCommand(cmd, callback, params)
                }
            }

            XIKE_WEB_BAR_CONTROL -> {
                if (cmd == "web_status") {
                    WebInfoBridge.setStatusBarStyle(params, fragment)
                }
            }

            XIKE_WEB_SHARE_CONTROL -> {
                if (cmd != null) {
                    handleWebShare(cmd, params, fragment, callback)
                }
            }

            // Page control needs the host activity to be XiKeWebActivity plus non-null cmd and
            // callback.
            XIKE_WEB_PAGE_CONTROL -> {
                val activity = fragment?.activity
                if (activity is XiKeWebActivity) {
                    if (callback != null && cmd != null) {
                        activity.dispatchPageControl(cmd, callback, params)
                    }
                }
            }

            XIKE_WEB_CLOSE_CONTROL -> {
                // Only cmd "closeWebView" closes anything.
                closeWebView(cmd, fragment?.activity)
            }

            XIKE_CAST_PLAY -> {
                startCastScreen(fragment, callback)
            }

            // Pause, resume and stop go to the cast manager without checking the fragment or
            // replying to the page.
            XIKE_CAST_PAUSE -> {
                LeBoCastManager.pause()
            }

            XIKE_CAST_RESUME -> {
                LeBoCastManager.resume()
            }

            XIKE_CAST_STOP -> {
                LeBoCastManager.stopCastScreen()
            }

            XIKE_PHONE_VIBRATE -> {
                VibrateBridge().vibrate(params)
            }
        }
    }

    fun startCastScreen(fragment: BaseWebViewFragment?, callback: String?) {
        // Needs an attached activity; the dialog helper receives the fragment and callback to
        // answer the page itself.
        val context = fragment?.activity ?: return
        CastScreenDialogHelper(context).show(fragment, callback)
    }
}

/**
 * Bridge paths compared against Uri.path in handleBridgeCommand; each needs its leading slash and
 * exact spelling, including the doubled l in several names.
 */
const val XIKE_WEB_CLOSE_CONTROL = "/web_close_controll"

const val XIKE_HEADBAR_CONTROL = "/head_bar_control"
const val XIKE_PHONE_VIBRATE = "/phone_vibrate"

const val XIKE_CAST_PLAY = "/start_cast_screen"
const val XIKE_CAST_PAUSE = "/pause_cast_screen"
const val XIKE_CAST_RESUME = "/resume_cast_screen"
const val XIKE_CAST_STOP = "/stop_cast_screen"

const val XIKE_START_RECORDER = "/app_recorder"
const val XIKE_AUDIO_STATE = "/get_audio_status"
const val XIKE_NAV_SAFE = "/web_navBar_safeBottom_height"
const val XIKE_GET_DEVICE_MSG = "/getDeviceProperties"
const val XIKE_GET_USER_INFO = "/web_get_user_info"
const val XIKE_OPEN_WECHAT = "/open_wechat"
const val XIKE_OPEN_WECHATMINI = "/open_wechatmini"
const val XIKE_WEB_PAGE_CONTROL = "/web_page_control"
const val XIKE_ADD_SCHEDULE = "/web_add_schedule"
const val JUMP_TO_LOGIN = "/jump_to_login"
const val XIKE_WEB_AUDIO_CONTROL = "/web_audio_controll"   // web控制app播放和暂停
const val XIKE_WEB_BAR_CONTROL = "/web_status_controll"
const val XIKE_WEB_SHARE_CONTROL = "/web_share_control"

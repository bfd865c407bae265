/*
 * Turns navigation requests from the rest of the app into activity starts, from a single object
 * that keeps no state besides the application it reads once on first use. Web routes can send the
 * user to login first while logged out, and the schema routes read their arguments from a
 * deep-link Uri's query parameters. The live lesson routes first ask BJYHelper.queryUserBenefit
 * about the Uri and launch only from its callback. The WeChat helpers start activities from the
 * application context, so they add FLAG_ACTIVITY_NEW_TASK.
 */
package com.galtefen.android.xike.container

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.common.NoNetworkActivity
import com.galtefen.android.xike.container.login.LoginActivity
import com.galtefen.android.xike.container.login.bean.LoginBean
import com.galtefen.android.xike.container.navigation.dashboard.audio.list.AlbumListActivity
import com.galtefen.android.xike.container.navigation.dashboard.audio.list.AudioPlayerListActivity
import com.galtefen.android.xike.container.navigation.dashboard.audio.player.AudioPlayerActivity
import com.galtefen.android.xike.container.navigation.dashboard.lesson.LessonListActivity
import com.galtefen.android.xike.container.navigation.dashboard.lesson.live.LiveLessonListActivity
import com.galtefen.android.xike.container.web.WebActivity
import com.galtefen.android.xike.container.web.xikeweb.XiKeWebActivity
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.model.info.MyLessonsInfoBean
import com.galtefen.android.xike.tool.BJYHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.config.AppConfig
import app.util2.RunMode
import app.account.AccountManager
import app.util2.LoginUtil

object Navigator {
    /**
     * Resolved once, when Navigator is first touched, so the MainApplication instance must already
     * be set by then.
     */
    private val application: Application = MainApplication.instanceHolder.getInstance()

    fun toLogin(activity: Activity?, bean: LoginBean?) {
        // A null bean falls back to a LoginBean with the back button shown.
        val loginBean = if (null != bean) bean else LoginBean(showBackBtn = true)
        LoginActivity.start(activity, loginBean)
    }

    // Callers reach the object under this name too.
    val instance get() = this

    // useOffline, needShare, isTrans and noCache are the callers' wishes that the generic web page
    // has no option for.
    fun toH5(activity: Activity?, url: String, title: String? = null, showHeadBar: Boolean = false,
             needLogin: Boolean = false, checkLogin: Boolean = false, useOffline: Boolean = false,
             needShare: Boolean = false, isTrans: Boolean = false, noCache: Boolean = false) {
        // Logs every request, including ones that then go to login instead.
        UtilLog.d("Navigator", "------toH5 url $url  title = $title")
        // A page that needs an account opens login instead while logged out.
        if ((needLogin || checkLogin) && !AccountManager.isLoggedIn()) {
            LoginUtil.login(activity)
            return
        }
        // Only title, url and showHeadBar reach the web page; the other flags act only through the
        // login check above or not at all.
        WebActivity.startWebActivity(activity, title, url, showHeadBar)
    }

    /**
     * Leaves needLogin and checkLogin false, so this path never sends the user to login.
     */
    fun openWebPage(activity: Activity?, url: String, title: String? = null, showHeadBar: Boolean = false) =
        toH5(activity, url, title, showHeadBar)

    fun openLoginPage(activity: Activity?, bean: LoginBean?) = toLogin(activity, bean)

    fun toNoNetwork(activity: Activity?, bundle: Bundle? = null) {
        NoNetworkActivity.start(activity, bundle)
    }

    // isHalf: the course container has no half-height form; the page opens whole.
    fun toXiKeWeb(activity: Activity?, url: String, title: String? = null, showHeadBar: Boolean = false,
                  needLogin: Boolean = false, isHalf: Boolean = false) {
        UtilLog.d("Navigator", "------toH5 url ${url}title$title")
        // Only needLogin is checked here; there is no checkLogin on this route.
        if (needLogin && !AccountManager.isLoggedIn()) {
            LoginUtil.login(activity)
            return
        }
        XiKeWebActivity.launch(activity, title, url, showHeadBar)
    }

    fun openSystemBrowser(context: Context, url: String?) {
        // A null, empty or blank url is logged and ignored, and no activity starts.
        if (url.isNullOrBlank()) {
            UtilLog.d("Navigator", "openSystemBrowser error url is null")
            return
        }
        try {
            val uri = Uri.parse(url)
            val viewIntent = Intent("android.intent.action.VIEW", uri)
            // NEW_TASK lets a plain non-activity Context start the browser.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(viewIntent)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            UtilLog.d("Navigator", "openSystemBrowser error " + ignored.message)
        }
    }

    fun openWeChat() {
        // Returns null when the WeChat package is not installed or has no launcher entry; the
        // method then does nothing.
        val splist = application.getPackageManager().getLaunchIntentForPackage("com.tencent.mm")
        if (splist != null) {
            val it = Intent(Intent.ACTION_MAIN)
            it.addCategory(Intent.CATEGORY_LAUNCHER)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Copying only the component gives a clean MAIN/LAUNCHER intent for WeChat's launcher
            // activity.
            it.setComponent(splist.getComponent())
            application.startActivity(it)
        }
    }

    fun launchMiniProgram(miniProgramId: String?, path: String?) {
        var id = miniProgramId
        // WeChat is brought forward before the request is built, whatever the id and path turn out
        // to be.
        openWeChat()
        // A null or empty id is replaced with a fixed fallback id, so the request always carries a
        // userName.
        if (id.isNullOrEmpty()) {
            id = "YOUR_MINI_PROGRAM_ORIGINAL_ID"
        }
        // A new API handle is made with the app's WeChat appId on each call.
        val iwxapi = WXAPIFactory.createWXAPI(MainApplication.instanceHolder.getInstance(), AppConfig.appId)
        val req = WXLaunchMiniProgram.Req()
        // Release builds open the released mini program, and every other run mode opens the
        // preview version.
        req.miniprogramType = if (RunMode.isRelease()) {
            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        } else {
            WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
        }
        req.userName = id // 填小程序原始id
        // A null or empty path is left unset.
        if (!path.isNullOrEmpty()) {
            req.path = path // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        iwxapi.sendReq(req)
    }

    fun toAudioPlayerList(context: Context?, albumId: Long?) {
        AudioPlayerListActivity.start(context, albumId)
    }

    fun toAudioPlayer(context: Context?, id: Long, album: Album? = null, trackId: Long? = null) {
        AudioPlayerActivity.start(context, id, album, trackId)
    }

    fun toAlbumList(context: Context?, title: String, categoryId: String) {
        AlbumListActivity.start(context, title, categoryId)
    }

    fun toLessonListFromSchema(context: Activity, uri: Uri) {
        // Each parameter missing from the Uri comes back null and is passed on as null.
        val businessType = uri.getQueryParameter("businessType")
        val levelCode = uri.getQueryParameter("levelCode")
        val title = uri.getQueryParameter("title")
        val subBusinessType = uri.getQueryParameter("subBusinessType")
        val campId = uri.getQueryParameter("campId")
        LessonListActivity.start(
            context,
            businessType,
            levelCode,
            title,
            subBusinessType,
            campId
        )
    }

    fun toLiveLessonListFromSchema(context: Context, uri: Uri) {
        // The launch happens in the callback: with no benefit, or with a null myLessonDto, nothing
        // opens.
        BJYHelper.queryUserBenefit(uri) { response ->
            if (!response.hasBenefit) {
                return@queryUserBenefit
            }
            val myLessonDto: MyLessonsInfoBean? = response.myLessonDto
            if (myLessonDto != null) {
                // The semester from the server's live info wins, and the Uri's semesterId is used
                // only when that is null.
                val semesterId = myLessonDto.liveInfoDto?.semesterId ?: uri.getQueryParameter("semesterId")
                LiveLessonListActivity.start(
                    context,
                    myLessonDto.businessType,
                    myLessonDto.levelCode,
                    myLessonDto.title,
                    myLessonDto.subBusinessType,
                    semesterId,
                    myLessonDto.campId

                )
            }
        }
    }

    fun toLiveRoomFromSchema(context: Context, uri: Uri) {
        BJYHelper.queryUserBenefit(uri) { response ->
            if (!response.hasBenefit) {
                return@queryUserBenefit
            }
            val myLessonDto: MyLessonsInfoBean? = response.myLessonDto
            if (myLessonDto != null) {
                val roomId = uri.getQueryParameter("roomId")
                val liveInfoDto = myLessonDto.liveInfoDto
                // The room opens only when the Uri's roomId equals the server's roomId and the
                // live info allows entry: Uri roomId 101 against server 101 enters; server 102 or
                // canEnterLive false goes to the lesson list instead.
                if (roomId == liveInfoDto?.roomId && liveInfoDto != null && liveInfoDto.canEnterLive()) {
                    BJYHelper.enterRoom(
                        context,
                        liveInfoDto.roomId,
                        liveInfoDto.partnerKey,
                        liveInfoDto.liveBroadcastClassType,
                        uri.getQueryParameter("opsId")
                    )
                }else{
                    // Same semester choice as the live lesson list route: server value first, then
                    // the Uri's.
                    val semesterId = myLessonDto.liveInfoDto?.semesterId ?: uri.getQueryParameter("semesterId")
                    LiveLessonListActivity.start(
                        context,
                        myLessonDto.businessType,
                        myLessonDto.levelCode,
                        myLessonDto.title,
                        myLessonDto.subBusinessType,
                        semesterId,
                        myLessonDto.campId
                    )

                }
            }
        }
    }


}

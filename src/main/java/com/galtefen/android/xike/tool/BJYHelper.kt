/*
 * Opens live rooms and recorded-playback rooms in the Baijiayun SDKs for the logged-in user, and
 * sends tracking and report calls around those entries. enterRoom checks its inputs, builds an
 * MD5-signed enter-room model from the cached user profile, registers callbacks on the shared
 * CallbackManager singleton, then picks a live UI by room type. enterPlaybackRoom uses the same
 * profile fallbacks but configures the player SDK and a VideoPlayerConfig instead of signing. Both
 * run initSdk first, and each network report is a fire-and-forget flow launched in a new
 * MainScope.
 */
package com.galtefen.android.xike.tool

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.account.AccountManager
import app.trace.view.TraceApi
import com.baijiayun.BJYPlayerSDK
import com.baijiayun.bjyutils.encrypt.MD5Utils
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livebase.models.LPSignEnterRoomModel
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.LPLiveProductModel
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.LPLiveShowRoomListener
import com.baijiayun.liveuibase.listeners.LPRoomListener
import com.baijiayun.liveuibase.listeners.share.LPShareListener
import com.baijiayun.liveuibase.listeners.share.LPShareModel
import com.baijiayun.videoplayer.ui.PBRoomUI
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.container.web.SchemaController
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.LiveQueryBenefit
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

object BJYHelper {

    private const val TAG = "BJYHelper"

    /**
     * Fixed domain prefix, used both as LiveSDK.customEnvironmentPrefix for live rooms and as the
     * player builder's custom domain for playback, so both room kinds point at the same
     * environment.
     */
    private val customDomain: String
        get() {
            return "YOUR_BJY_CUSTOM_DOMAIN"
        }
    /**
     * Set by the first initSdk call and never reset, so later calls skip LiveSDK.init.
     */
    private var sdkInitialized: Boolean = false

    /**
     * Returns without entering when roomId or partnerKey is null or blank, no one is logged in, or
     * no profile is cached. A roomType other than "0" or "2" shows a toast and skips the entry
     * reports.
     */
    fun enterRoom(
        context: Context,
        roomId: String? = "",
        partnerKey: String?,
        roomType: String? = "0",
        opsId: String? = ""
    ) {
        UtilLog.d(TAG, "enterRoom roomId = $roomId")
        // The null check smart-casts roomId to String for the toLong calls below. A non-numeric id
        // still throws NumberFormatException there.
        if (roomId == null || roomId.isNullOrBlank()) {
            return
        }
        if (partnerKey == null || partnerKey.isNullOrBlank()) {
            return
        }
        if (!AccountManager.isLoggedIn()) {
            return
        }
        // Being logged in is not enough: entry also needs StoreManager's cached profile, and a
        // null value abandons it silently.
        val userInfo = StoreManager.userInfo().value ?: return
        // Fallback name is the app name, "_" and the user id. For example, app name "App" and
        // userId "42" give "App_42".
        val nickName = if (userInfo.nickname.isNullOrBlank()) {
            UtilResource.getString(R.string.app_name) + "_" + userInfo.userId
        } else {
            userInfo.nickname
        }
        val avatar =
            if (userInfo.avatar.isNullOrBlank()) {
                "https://cdn.example/avatar/default.png"
            } else {
                userInfo.avatar
            }
        // Only these five entries are signed, so each must equal the matching LPSignEnterRoomModel
        // argument below: room id as Long, userId, name, avatar and role 0.
        val map: MutableMap<String, Any?> = HashMap()
        map["room_id"] = roomId.toLong()
        map["user_number"] = userInfo.userId
        map["user_name"] = nickName
        map["user_role"] = 0
        map["user_avatar"] = avatar

        val sign = generateSign(map, partnerKey)
        val model = LPSignEnterRoomModel(
            roomId.toLong(),
            nickName, userInfo.userId, avatar, 0,
            LPConstants.LPUserType.Student, sign
        )
        // LiveSDK has to be initialized before callbacks are registered and a room UI is opened.
        initSdk()
        // Replaces any earlier listener on the singleton, so only the latest entry's room events
        // are traced. They are sent as resultCode 1 with "成功" on success, or 0 with "<code>
        // <message>" on failure.
        CallbackManager.getInstance().roomStateListener =
            object : LPRoomListener.LPRoomStateListener {
                override fun onEnterRoomError(p0: Context, p1: LPError) {
                    reportEnterRoomResult(0, "${p1.code} ${p1.message}")
                }

                override fun onEnterRoomSuccess(p0: Context) {
                    reportEnterRoomResult(1, "成功")
                }

                override fun onExitRoomError(p0: Context, p1: LPError) {
                    reportExitRoomResult(0, "${p1.code} ${p1.message}")
                }

                override fun onExitRoomSuccess(p0: Context) {
                    reportExitRoomResult(1, "成功")
                }
            }
        // Set on every call, after init and before either enterRoom variant reads it.
        LiveSDK.customEnvironmentPrefix = customDomain

        // "2" opens the live-show UI with shop and share hooks, and "0" opens the standard live
        // UI. A null roomType or any other value falls to else.
        when (roomType) {
            "2" -> {
                // Product detail and buy-in-browser both send the product's buyUrl to
                // SchemaController using the outer context captured here, not the SDK-supplied p0.
                // A null product passes a null URL.
                CallbackManager.getInstance()
                    .setShopProductCallback(object : LPLiveShowRoomListener.LPShopProductCallback {
                        override fun onExplainProduct(
                            p0: Context?,
                            p1: LPLiveProductModel?
                        ) {
                        }

                        override fun onOpenProductDetail(
                            p0: Context?,
                            p1: LPLiveProductModel?
                        ) {
                            SchemaController.instance.jumpToAction(context, p1?.buyUrl)
                        }

                        override fun onOpenBrowserToBuy(
                            p0: Context?,
                            p1: LPLiveProductModel?
                        ) {
                            SchemaController.instance.jumpToAction(context, p1?.buyUrl)
                        }

                        override fun onProductShelfStateChanged(
                            p0: Context?,
                            p1: LPLiveProductModel?,
                            p2: Boolean
                        ) {
                        }

                    })
                // The share listener ignores clicks and room info, and getSharePlatforms returns
                // null.
                CallbackManager.getInstance()
                    .setShareListener(object : LPShareListener {
                        override fun onShareClicked(
                            p0: Context?,
                            p1: LPConstants.LPShareType?
                        ) {

                        }

                        override fun roomInfoCallback(p0: Long, p1: Int) {

                        }

                        override fun getSharePlatforms(): ArrayList<out LPShareModel>? {
                            return null
                        }
                    })
                LiveShowSDKWithUI.enterRoom(context, model)
            }
            "0" -> {
                LiveSDKWithUI.enterRoom(context, model)
            }
            else -> {
                UtilToast.showSafe("当前版本不支持，请更新最新版本", context)
                return
            }
        }

        // Reached only after a room UI was launched. The opsId report is sent in addition when
        // opsId is non-blank.
        reportEnterLiveRoom(userInfo.userId, roomId)
        if (!opsId.isNullOrBlank()) {
            reportEnterLiveRoomByOpsId(userInfo.userId, roomId, opsId)
        }
    }

    fun enterPlaybackRoom(
        context: Context,
        roomId: String,
        roomToken: String,
        roomType: String?
    ) {
        // Logs the id and token before aborting on either being blank, then needs the same login
        // and cached profile as enterRoom.
        if (roomId.isBlank() || roomToken.isBlank()) {
            UtilLog.d(TAG, "enterPlaybackRoom roomId = $roomId, roomToken = $roomToken")
            return
        }
        if (!AccountManager.isLoggedIn()) {
            return
        }
        val userInfo = StoreManager.userInfo().value ?: return
        val nickName = if (userInfo.nickname.isNullOrBlank()) {
            UtilResource.getString(R.string.app_name) + "_" + userInfo.userId
        } else {
            userInfo.nickname
        }
        val avatar =
            if (userInfo.avatar.isNullOrBlank()) {
                "https://cdn.example/avatar/default.png"
            } else {
                userInfo.avatar
            }
        initSdk()
        // The player SDK is rebuilt on every playback entry, with develop mode off, encryption on
        // and the shared custom domain.
        BJYPlayerSDK.Builder(context)
            .setDevelopMode(false)
            .setCustomDomain(customDomain)
            .setEncrypt(true)
            .build()

        val config = VideoPlayerConfig()
        // TextUtils.equals tolerates null, so a null roomType gives landscape; only "2" gives
        // portrait.
        config.isLandscape = !TextUtils.equals(roomType, "2")
        config.userName = nickName
        config.userId = userInfo.userId
        config.avatar = avatar
        val failedListener = PBRoomUI.OnEnterPBRoomFailedListener {
            logEnterPlaybackError(it)
        }
        // Sent before enterPBRoom, so the report goes out even if entering later fails; such
        // failures are only logged through failedListener.
        reportPlayback(roomId)
        // Overwrites any shop callback left by a live-show entry, rebinding buy links to this
        // call's context.
        CallbackManager.getInstance()
            .setShopProductCallback(object : LPLiveShowRoomListener.LPShopProductCallback {
                override fun onExplainProduct(
                    p0: Context?,
                    p1: LPLiveProductModel?
                ) {
                }

                override fun onOpenProductDetail(
                    p0: Context?,
                    p1: LPLiveProductModel?
                ) {
                    SchemaController.instance.jumpToAction(context, p1?.buyUrl)
                }

                override fun onOpenBrowserToBuy(
                    p0: Context?,
                    p1: LPLiveProductModel?
                ) {
                    SchemaController.instance.jumpToAction(context, p1?.buyUrl)
                }

                override fun onProductShelfStateChanged(
                    p0: Context?,
                    p1: LPLiveProductModel?,
                    p2: Boolean
                ) {
                }

            })
        PBRoomUI.enterPBRoom(context, roomId, roomToken, "-1", config, failedListener)
    }

    private fun reportPlayback(roomId: String) {
        // With no current account, the safe call yields null, and toString turns it into the text
        // "null".
        FlowApi.instance.reportLiveLessonPlayback(roomId, AccountManager.currentAccount?.id.toString())
            .doOnNext {
                UtilLog.d(TAG, "reportLiveLessonPlayback doOnNext")
            }
            .doOnError {
                UtilLog.d(TAG, "reportLiveLessonPlayback doOnError")
            }
            .launchIn(MainScope())
            .start()

    }

    /**
     * Trace event for leaving a live room; meta id 68000 marks exit events and 67999 marks enter
     * events.
     */
    private fun reportExitRoomResult(resultCode: Int?, failMessage: String?) {
        TraceApi.EventBuilder()
            .setMetaId(68000)
            .setEventType("others")
            .addParam("resultCode", resultCode?.toString())
            .addParam("failMessage", failMessage)
            .send()
    }

    private fun reportEnterRoomResult(resultCode: Int?, failMessage: String?) {
        TraceApi.EventBuilder()
            .setMetaId(67999)
            .setEventType("others")
            .addParam("resultCode", resultCode?.toString())
            .addParam("failMessage", failMessage)
            .send()
    }

    /**
     * Reads roomId, opsId, semesterId and campId from the URI, each null when absent. onSuccess
     * runs only when the response carries non-null data, and errors are swallowed.
     */
    fun queryUserBenefit(uri: Uri, onSuccess: ((liveQueryBenefit: LiveQueryBenefit) -> Unit)) {
        val roomId = uri.getQueryParameter("roomId")
        val opsId = uri.getQueryParameter("opsId")
        val semesterId = uri.getQueryParameter("semesterId")
        val campId = uri.getQueryParameter("campId")
        FlowApi.instance.liveQueryBenefit(semesterId, roomId, opsId, campId).doOnNext {
            UtilLog.d(TAG, "queryUserBenefit = ${UtilGson.toJson(it.data)}")
            it.data?.let {
                onSuccess.invoke(it)
            }
        }.doOnError {
        }.launchIn(MainScope())
            .start()
    }

    /**
     * Both report helpers only log the emitted value or error; nothing is retried or returned to
     * the caller.
     */
    private fun reportEnterLiveRoom(userId: String?, roomId: String?) {
        FlowApi.instance.reportEnterLiveRoom(roomId, userId).doOnNext {
            UtilLog.d(TAG, "reportEnterLiveRoom $it")
        }.doOnError {
            UtilLog.d(TAG, "reportEnterLiveRoom $it")
        }.launchIn(MainScope())
            .start()
    }

    private fun reportEnterLiveRoomByOpsId(userId: String?, roomId: String?, opsId: String?) {
        FlowApi.instance.reportEnterLiveRoomByOpsId(roomId, userId, opsId).doOnNext {
            UtilLog.d(TAG, "reportEnterLiveRoomByOpsId $it")
        }.doOnError {
            UtilLog.d(TAG, "reportEnterLiveRoomByOpsId $it")
        }.launchIn(MainScope())
            .start()
    }

    /**
     * Marks the flag before calling LiveSDK.init, so an exception thrown by init is not retried on
     * later calls.
     */
    private fun initSdk() {
        if (sdkInitialized) {
            return
        }
        sdkInitialized = true
        LiveSDK.init(MainApplication.instanceDelegate)
    }

    // Signs the sorted "key=value&" pairs followed by the partner key with MD5.
    private fun generateSign(map: MutableMap<String, Any?>, partnerKey: String?): String {
        // An empty map yields an empty sign; enterRoom always passes five entries.
        if (map.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        // Keys are sorted in natural String order, so enterRoom's keys come out as room_id,
        // user_avatar, user_name, user_number, user_role.
        val sortKeyList = map.keys.sortedWith(java.util.Comparator { o1, o2 -> o1.compareTo(o2) })
        sortKeyList.forEach { key ->
            builder.apply {
                append(key)
                append("=")
                // A null value contributes an empty string, giving "key=&".
                append(map[key] ?: "")
                append("&")
            }
        }

        // Trace: room 123, avatar a, name n, user 42 and key K give
        // "room_id=123&user_avatar=a&user_name=n&user_number=42&user_role=0&partner_key=K". A null
        // partnerKey would append the text "null".
        builder.append("partner_key=" + partnerKey)

        val signSourceStr: String = builder.toString()
        // Logs only the part before "partner_key=", so the partner key itself is not written to
        // the log.
        UtilLog.d(TAG, "sort result = ${signSourceStr.substringBefore("partner_key=")}")

        val temp: String = MD5Utils.getMD5(signSourceStr)
        UtilLog.d(TAG, "sign result = $temp")
        return temp
    }

    /**
     * Only logs the failure message; the user gets no feedback when playback entry fails.
     */
    private fun logEnterPlaybackError(it: String?) {
        UtilLog.d(TAG, "enterPlaybackRoom error : $it")
    }
}

/*
 * Sends a share to WeChat through its open SDK. share builds a media object from the model's type,
 * registers the app id, and stops with a failure text if WeChat is not installed. It then wraps
 * the object in a WXMediaMessage and a request whose scene and transaction come from dest, and
 * sends it. A WeChatShareCallback holding req.transaction is registered with CallbackRegistry so
 * that a later result can reach shareSuccess or shareFail.
 */
package app.share.wechat

import android.content.Context
import android.graphics.BitmapFactory
import app.config.AppConfig
import app.share.callback.CallbackRegistry
import app.share.callback.ShareResultListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatShareHelper {

    /**
     * Maps type to a media object: "web", "image", "audio" and "mini_program" are handled; any
     * other type, or "image" without thumbData, gives null.
     */
    fun createMediaObject(shareModel: ShareModel): WXMediaMessage.IMediaObject? {
        return when (shareModel.type) {
            "web" -> {
                WXWebpageObject().also {
                    it.webpageUrl = shareModel.url
                }
            }
            "image" -> {
                // The image is decoded from thumbData, not fetched from url.
                shareModel.thumbData?.let {
                    return WXImageObject(BitmapFactory.decodeByteArray(it, 0, it.size))
                }
                null
            }
            "audio" -> {
                // The audio share uses url as the music link.
                return WXMusicObject().also { it.musicUrl = shareModel.url }
            }
            "mini_program" -> {
                return WXMiniProgramObject().also {
                    it.webpageUrl = shareModel.path
                    // 2: preview build, 0: release build
                    it.miniprogramType =
                        if (shareModel.withShareTicket == true) 2 else 0
                    it.userName = shareModel.userName
                    it.path = shareModel.url
                }
            }
            else -> null
        }
    }

    /**
     * Sets scene and transaction from dest: "weixin" gives the chat session scene with transaction
     * "0", and "moment" gives the timeline scene with "1". Any other dest leaves both as
     * SendMessageToWX.Req was constructed.
     */
    fun createRequest(
        message: WXMediaMessage,
        shareModel: ShareModel
    ): SendMessageToWX.Req {
        val req = SendMessageToWX.Req()
        req.message = message

        when (shareModel.dest) {
            "weixin" -> {
                req.scene = SendMessageToWX.Req.WXSceneSession
                req.transaction = "0"
            }
            "moment" -> {
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                req.transaction = "1"
            }
        }
        return req
    }

    /**
     * Turns a share result into one of the two lambdas; on failure the received message and code
     * are not passed on, only a fixed failure text.
     */
    class WeChatShareCallback(
        private val shareSuccess: () -> Unit,
        private val shareFail: (String) -> Unit,
        transaction: String
    ) :
        ShareResultListener(transaction) {

        override fun onResult(success: Boolean, message: String?, code: Int) {
            if (success) shareSuccess.invoke() else shareFail.invoke("分享失败")

        }

    }

    fun share(
        applicationContext: Context,
        shareModel: ShareModel,
        shareSuccess: () -> Unit,
        shareFail: (String) -> Unit
    ) {
        val mediaObject = createMediaObject(shareModel)
        // The API is created and registered with the same AppConfig.appId before any other call on
        // it.
        val wxApi: IWXAPI = WXAPIFactory.createWXAPI(applicationContext, AppConfig.appId, false)
        wxApi.registerApp(AppConfig.appId)

        // Fails with the not-installed text and returns before any message is built, sent or
        // registered.
        if (!wxApi.isWXAppInstalled) {
            shareFail.invoke("没有安装微信")
            return
        }

        val message = WXMediaMessage()
        message.mediaObject = mediaObject
        message.title = shareModel.title
        message.description = shareModel.description
        // Mini programs use thumbData or, if it is null, an empty array; every other type uses
        // fallbackThumbData, which may be null.
        message.thumbData = if (shareModel.type == "mini_program") shareModel.thumbData ?: ByteArray(0) else shareModel.fallbackThumbData

        val req = createRequest(message, shareModel)
        // A false return from sendReq reports failure immediately.
        if (!wxApi.sendReq(req)) {
            shareFail.invoke("分享失败")
        }
        // The listener is built with req.transaction, which is "0" or "1" for the two known
        // destinations.
        CallbackRegistry.getInstance().register(WeChatShareCallback(shareSuccess, shareFail, req.transaction))
    }
}

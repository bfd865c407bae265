/*
 * Turns a share request from a web page into a WeChat share and reports the result through a
 * callback. share parses the JSON body into WebShareData. For the dest values "weixin" and
 * "moment" it builds a ShareModel through toShareParams and passes it to WeChatShareHelper. The
 * caller's callback sits in a single field on this object, so the helper's success and failure
 * lambdas report to whichever callback the latest share call stored. resetCallback clears it, and
 * any later result is dropped.
 */
package com.galtefen.android.xike.container.web.share

import android.util.Base64
import app.share.wechat.ShareModel
import app.share.wechat.WeChatShareHelper
import app.util2.RunMode
import com.talreto.common.android.lib.util.UtilGson
import com.galtefen.android.xike.MainApplication

object WebShareBridge {

    /**
     * Only one callback is held at a time. Each call uses a safe call, so nothing is reported
     * while this is null.
     */
    private var shareCallback: ((success: Boolean, msg: String, data: Any?) -> Unit)? = null

    fun toShareParams(webShareData: WebShareData): ShareModel {
        // The data bytes become the thumbnail and the icon bytes the fallback thumbnail. Either is
        // null when the string is missing or cannot be decoded.
        val data = decodeBase64(webShareData.data)
        val icon = decodeBase64(webShareData.icon)
        return ShareModel(
            dest = webShareData.dest, type = webShareData.type,
            title = webShareData.title, description = webShareData.desc,
            url = webShareData.url, thumbData = data, fallbackThumbData = icon,
            userName = webShareData.extra?.userName,
            path = webShareData.extra?.webPageUrl,
            // The mini-program preview build (type 2) in the dev modes, the release build otherwise.
            withShareTicket = RunMode.isModeZeroOrReady()
        )
    }

    /**
     * Returns null for a null or empty input. Any Throwable is printed and swallowed, which also
     * returns null.
     */
    fun decodeBase64(content: String?): ByteArray? {
        var byteArray: ByteArray? = null
        try {
            if (!content.isNullOrEmpty()) {
                var base64Content = content
                // Strip a data URI prefix such as "data:image/png;base64,"
                if (base64Content.startsWith("data:")) {
                    // Keeps only the text between the first and second comma. A "data:" string
                    // with no comma throws at index 1, and the catch turns that into null.
                    base64Content = base64Content.split(",")[1]
                }
                byteArray = Base64.decode(base64Content, Base64.DEFAULT)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return byteArray
    }

    fun handleWxShare(shareData: WebShareData, callbackData: MutableMap<String, Any?>) {
        val shareModel = toShareParams(shareData)
        WeChatShareHelper.share(MainApplication.holder.instanceDelegate,
            shareModel,
            {
                // Success sends an empty message. Failure sends the helper's message. Both pass
                // the same map holding dest and type.
                shareCallback?.invoke(true, "", callbackData)
            }, {
                shareCallback?.invoke(false, it, callbackData)
            }
        )
    }

    fun resetCallback() {
        shareCallback = null
    }

    fun share(body: String?, shareCallback: (success: Boolean, msg: String, data: Any?) -> Unit) {
        // The callback is stored before any check, so the empty-body and parse-failure branches
        // below also report through it.
        this.shareCallback = shareCallback
        val share = HashMap<String, Any?>()
        if (body.isNullOrEmpty()) {
            this.shareCallback?.invoke(false, "参数不能为空", share)
            return
        }
        try {
            val shareData = UtilGson.fromJson(body, WebShareData::class.java)
            if (shareData == null) {
                this.shareCallback?.invoke(false, "参数不能为空", share)
                return
            }
            share["dest"] = shareData.dest
            share["type"] = shareData.type
            // For any other dest the method ends here and the callback is never invoked.
            if (shareData.dest == "weixin" || shareData.dest == "moment") {
                handleWxShare(shareData, share)
            }
        } catch (e: Throwable) {
            // Catches parse errors and anything thrown synchronously by handleWxShare. The map
            // holds whatever dest and type were set before the throw.
            e.printStackTrace()
            this.shareCallback?.invoke(false, "参数解析异常", share)
        }
    }

}

/*
 * Rewrites image URLs on the listed hosts to the WebP host and adds the webp parameter plus a
 * width taken from the screen width. Any URL it does not recognise comes back unchanged. The
 * one-argument overload uses the full screen width, and toWebpUrlHalf uses half of it.
 */
package app.util2

import androidx.core.net.toUri
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilScreen

/**
 * 图片url转webp格式的url
 */
object WebImageUrlHelper {
    /**
     * Only key presence is checked, so the values do not matter.
     */
    private val cdnHosts = hashMapOf(
        "fdfs.imagecdn.example" to "1",
        "aod.imagecdn.example" to "1",
        "img.imagecdn.example" to "1",
    )
    private val webpCdnHost = "imgv2.imagecdn.example"

    fun toWebpUrl(originUrl: String?): String? {
        return toWebpUrl(originUrl, 1f)
    }

    /**
     * 宽度为屏幕宽度的二分之一
     */
    fun toWebpUrlHalf(originUrl: String?): String? {
        return toWebpUrl(originUrl, 0.5f)
    }

    fun toWebpUrl(originUrl: String?, factor: Float = 0.8f): String? {
        UtilLog.d("WebImageUrlHelper", "toWebpUrl originUrl=$originUrl")
        if (originUrl.isNullOrBlank()) {
            return originUrl
        }
        // 如果资源地址已经是策略处理过的资源地址，返回原地址
        if (originUrl.contains("xmagick")) {
            return originUrl
        }
        val uri = originUrl.toUri()
        val host = uri.host ?: return originUrl
        if (host.isBlank()) {
            return originUrl
        }
        if (cdnHosts[host] == null && host != webpCdnHost) {
            return originUrl
        }
        if (originUrl.contains("url_rewrite=0")) {
            return originUrl
        }
        val splitToken = "!"
        // Text after the first '!' is rejoined unchanged. The part before it must end in one of
        // the listed image extensions, so a URL with a query string after the extension is left
        // alone.
        val split = originUrl.split(splitToken).toMutableList()
        if (split.isEmpty()) {
            return originUrl
        }
        val originalUrl = split[0]
        if (!originalUrl.endsWith(".jpg") &&
            !originalUrl.endsWith(".jpeg") &&
            !originalUrl.endsWith(".png") &&
            !originalUrl.endsWith(".gif")
        ) {
            return originUrl
        }
        val newUrl = originalUrl.replace(host, webpCdnHost)
        split[0] = newUrl
        var targetWebpUrl = split.joinToString(splitToken)
        if (newUrl.endsWith(".gif")) {
            return targetWebpUrl
        }
        // With no '!' in the URL, for example a.png with screen width 1080 and factor 0.5, the
        // result is the new host with a.png!xmagick=webp&xcolumns=540. A URL that already has a
        // '!' suffix gets &xmagick=webp instead.
        val joiner = if (split.size == 1) splitToken else "&"
        targetWebpUrl += joiner + "xmagick=webp"

        val viewWidth = (UtilScreen.getScreenWidth() * factor).toInt()
        if (viewWidth > 0) {
            targetWebpUrl += "&xcolumns=${viewWidth}"
        }
        UtilLog.d("WebImageUrlHelper", "toWebpUrl newURL=$targetWebpUrl")
        return targetWebpUrl
    }
}

/*
 * Data for one WeChat share: dest and type choose the request, and the rest fills the message.
 */
package app.share.wechat

class ShareModel(
    val dest: String,
    val type: String,
    val title: String?,
    val description: String?,
    val url: String?,
    val thumbData: ByteArray?,
    val fallbackThumbData: ByteArray?,
    val userName: String?,
    val path: String?,
    val withShareTicket: Boolean?
)

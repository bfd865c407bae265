/*
 * Two shared, mutable upload host strings; both stay empty until assigned.
 */
package app.upload

/** File-upload hosts; ServerConfig.configureUrls sets them for the current domain. */
object UploadUrls {
    @JvmStatic
    var uploadUrl: String = ""

    @JvmStatic
    var cuploadUrl: String = ""
}

/*
 * Builds two request header values from an InjectDao: a semicolon-separated cookie string with
 * app, device, network, account and tracking fields, and a user agent string. Both return an empty
 * string for a null config. The cookie also reads the Android ID and the OAID values through
 * MainApplication.instance and TraceManager, so the application object must exist before it is
 * called.
 */
package app.net.headers

import android.os.Build
import android.text.TextUtils
import app.config3.TraceManager
import app.util2.ServerConfig
import com.talreto.common.android.lib.util.UtilDevice
import com.galtefen.android.xike.MainApplication
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class HeaderUtils {
    companion object HeaderBuilder {
        /**
         * 用户身份信息 Cookie
         */
        fun buildCookie(config: InjectDao?): String {
           if (config ==null) return ""
            // Output starts like "e1&_device=android&tok&1.2;channel=..." for environmentId e1,
            // deviceToken tok and version 1.2; the device token part is left out when it is empty.
            val builder = StringBuilder()
            builder.append(config.environmentId)
            builder.append("&_device=android")
            if (!TextUtils.isEmpty(config.deviceToken)) {
                builder.append("&" + config.deviceToken)
            }
            builder.append("&" + config.version + ";")
            builder.append("channel=" + config.channelInApk + ";")
            builder.append("device_type=" + config.deviceType + ";")
            builder.append("osversion=" + Build.VERSION.SDK_INT + ";")
            // String concatenation writes a null macAddress as the text null.
            builder.append("XUM=" + config.macAddress + ";")


            //operator
            if (!TextUtils.isEmpty(config.mobileOperatorName)) {
                // Operator name and software version are URL-encoded, so spaces and non-ASCII
                // characters become escapes; on UnsupportedEncodingException only that entry is
                // dropped and the rest of the cookie is still built.
                try {
                    builder.append(
                        "c-oper=" + URLEncoder.encode(
                            config.mobileOperatorName,
                            "utf-8"
                        ) + ";"
                    )
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            if (!TextUtils.isEmpty(config.networkType)) {
                builder.append("net-mode=" + config.networkType + ";")
            }
            if (!TextUtils.isEmpty(config.manufacturer)) {
                builder.append("manufacturer=").append(config.manufacturer).append(";")
            }
            if (!TextUtils.isEmpty(config.softwareVersion)) {
                try {
                    builder.append(
                        "device_software_version=" + URLEncoder.encode(
                            config.softwareVersion,
                            "utf-8"
                        ) + ";"
                    )
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            //屏幕
            try {
                // The comma is encoded as well, so width 1080 and height 1920 give
                // res=1080%2C1920;.
                builder.append(
                    "res=" + URLEncoder.encode(
                        config.screenWidth + "," + config.screenHeight,
                        "utf-8"
                    ) + ";"
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            builder.append("XD=" + config.xd.replace("\n", "") + ";")
            //Impl
            builder.append("impl=" + config.impl + ";")
            //androidId
            builder.append("androidId=" + UtilDevice.getAndroidId(MainApplication.instance) + ";")
            //oaid
            val traceManager = TraceManager.getInstance(MainApplication.instance)
            val info = traceManager.clientInfo
            val encryptOaid = info.encryptOAID
            if (!TextUtils.isEmpty(encryptOaid)) {
                builder.append("ao=").append(encryptOaid).append(";")
            }


            // The encrypted OAID is sent whenever it is present, the plain OAID only when the
            // client info is in test mode.
            if (info.isTestMode) {
                val oaid = info.oaid
                if (!TextUtils.isEmpty(oaid)) {
                    builder.append("oaid=").append(oaid).append(";")
                }
            }

            //accountId
            if (!TextUtils.isEmpty(config.accountId)) {
                // This segment repeats environmentId; accountId acc and token tk give
                // e1&_token=acc&tk;. It is skipped when accountId is null or empty.
                builder.append(config.environmentId)
                    .append("&_token=")
                    .append(config.accountId)
                    .append("&")
                    .append(config.token)
                    .append(";")
            }

            //preview
            if (config.isPreview == true) {
                // Comparing with true treats a null isPreview like false.
                builder.append("xxm_preview=1;")
            }

            // A domainName of example gives domain=.example.com; with a leading dot, followed by
            // path=/;.
            val str = ".${ServerConfig.domainName}.com"

            builder.append("domain=$str;").append("path=/;")
            return builder.toString()
        }

        fun buildUserAgent(config: InjectDao?): String {
           if (config ==null) return ""
            // Keeps only characters with codes 0 to 127, so non-ASCII text in the system agent is
            // dropped instead of reaching the header.
            fun filterAscii(ascii: String?): String? {
                if (ascii ==  null)return ascii
                val builder0 = StringBuilder()
                for (i in ascii.toCharArray()) {
                    if (i.code >= 0 && i.code < 128) { //ascii码表的范围是0~127
                        builder0.append(i)
                    }
                }
                return builder0.toString()
            }

            val builder = StringBuilder()
            val ua = System.getProperty("http.agent")
            // Nothing is taken from the system agent when the property is missing, blank or the
            // literal string null.
            if (ua == null || ua == "null" || ua.isNullOrBlank()) {
            } else {
                val filtered = filterAscii(ua)
                builder.append(filtered)
            }
            // Example: business App, version 1.2, model Pixel 7, SDK 33 and environmentId e1 give
            // "App1.2 (Pixel+7,Android33) acme(demo)/1.2/android_e1", placed right after any
            // system agent text with no separator.
            builder.append(config.business).append(config.version).append(" ")
            builder.append("(")
            try {
                builder.append(URLEncoder.encode(Build.MODEL, "utf-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            builder.append(",").append("Android" + Build.VERSION.SDK_INT).append(")").append(" ")
                .append("acme(demo)/" + config.version + "/android_" + config.environmentId)
            return builder.toString()
        }
    }
}

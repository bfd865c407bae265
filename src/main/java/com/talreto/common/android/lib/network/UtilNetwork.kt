/*
 * Gathers server error decoding and Android connectivity queries in one stateless singleton. Error
 * decoding maps an HTTP status to a fixed text, or reads a message or code field from a JSON body,
 * and it swallows parse failures by falling back to defaults. Connectivity helpers query
 * ConnectivityManager, WifiManager and TelephonyManager. getNetworkType builds on isConnected and
 * then isWifi. The two retry factories are mutable vars, so callers can swap the retry policy
 * before building streams.
 */
package com.talreto.common.android.lib.network

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import com.talreto.common.android.lib.util.UtilLog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.net.Inet4Address
import java.net.NetworkInterface
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function

object UtilNetwork {

    private val TAG = "UtilNetwork"

    /**
     * Builds the retryWhen handler for Flowable streams and can be reassigned at runtime. The
     * default passes start, delay and tag to DefaultFlowableRetryWithDelay and does not read the
     * exponential flag.
     */
    var generateFlowableRetryWhenHandler: (tag: String, start: Int, delay: Int, exponential: Boolean) -> Function<Flowable<Throwable>, Flowable<*>> =
        { tag, start, delay, _ ->
            DefaultFlowableRetryWithDelay(start, delay, tag)
        }

    /**
     * Observable counterpart of the Flowable factory above, with the same default arguments.
     */
    var generateObservableRetryWhenHandler: (tag: String, start: Int, delay: Int, exponential: Boolean) -> Function<Observable<Throwable>, Observable<*>> =
        { tag, start, delay, _ ->
            DefaultObservableRetryWithDelay(start, delay, tag)
        }

    /**
     * 网络类型
     */
    const val NETWORK_NO = -1 //没有网络
    const val NETWORK_UNKNOWN = 1 //未知网络
    const val NETWORK_2G = 2
    const val NETWORK_3G = 3
    const val NETWORK_4G = 4
    const val NETWORK_WIFI = 5


    /**
     * Known statuses (401, 403, 404, 500, 502, 503, 504) get fixed texts and ignore msg. Any other
     * code tries to read a "message" field from msg as a JSON object. The result starts as msg, or
     * a fixed fallback when msg is null, so a non-JSON body is returned unchanged. Example: code
     * 400 with {"message":"Bad input"} gives "Bad input", while 400 with "oops" gives "oops".
     */
    fun getErrorMsg(code: Int, msg: String?): String {
        var message = msg ?: "未知异常"
        when (code) {
            403 -> {
                message = "请求被拒绝或找不到文件"
            }
            401 -> {
                message = "Something went wrong. Please try again later."
            }
            500 -> {
                message = "Something went wrong. Please try again later."
            }
            503 -> {
                message = "服务器忙，请稍后重试"
            }
            502 -> {
                message = "网关请求失败，请稍后重试"
            }
            504 -> {
                message = "网关请求超时，请稍后重试"
            }
            404 -> {
                message = "Something went wrong. Please try again later."
            }

            else -> {
                try {
                    val jsonParser = JsonParser()
                    // asJsonObject throws IllegalStateException when the body is a JSON array or
                    // primitive. That failure, and any other, is caught below and leaves message
                    // as it was.
                    val jsonObject: JsonObject = jsonParser.parse(msg).asJsonObject

                    val error = jsonObject.get("message")
                    if (error != null) {
                        // A JSON null value arrives as JsonNull rather than Kotlin null, so it
                        // passes the check above; its asString throws and is caught by the final
                        // catch.
                        error.asString?.let { message = it }
                    }

                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                } catch (e: Exception) {

                }
            }
        }
        return message
    }

    /**
     * Reads an integer "code" from a JSON error body, or returns null on any parse failure or a
     * missing field. Because the value is read as a string before toInt, both {"code":1013} and
     * {"code":"1013"} give 1013. {"code":"abc"} throws NumberFormatException, which is caught and
     * yields null.
     */
    fun getErrorCode(msg: String?): Int? {
        var code: Int? = null
        try {
            val jsonParser = JsonParser()
            val jsonObject = jsonParser.parse(msg).asJsonObject
            val codeJson = jsonObject.get("code")
            if (codeJson != null) {
                code = codeJson.asString?.toInt()
            }

        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return code
    }

    private const val NETWORK_MOBILE_STR = "cellular"
    private const val NETWORK_WIFI_STR = "wifi"
    private const val NETWORK_NO_STR = "no_net"

    private const val WCDMA = "WCDMA"
    private const val CDMA2000 = "CDMA2000"
    private const val TD_SCDMA = "TD-SCDMA"
    private const val NETWORK_TYPE_TD_SCDMA = 17
    private const val NETWORK_TYPE_GSM = 16
    private const val NETWORK_TYPE_IWLAN = 18

    @Throws(Exception::class)
    fun getIpAddress(context: Context?): String? {
        if (context == null) {
            return null
        }
        val info =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (info != null && info.isConnected) {
            if (info.type == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val enumIpAddr = intf.inetAddresses
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                    }
                }

            } else if (info.type == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                val wifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // WifiInfo.ipAddress packs the address into an int with the first octet in the low
                // byte.
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress
                val ip = intIP2StringIP(ipAddress)
                return ip
            } else if (info.type == ConnectivityManager.TYPE_VPN) {//vpn
                return "0.0.0.0"
            }
        }
        return null
    }

    /**
     * Unpacks the low byte first. Example: 0x0100A8C0 yields 0xC0=192, 0xA8=168, 0x00=0 and
     * 0x01=1, giving 192.168.0.1. The 0xFF mask drops the sign bits that shr copies into negative
     * ints.
     */
    private fun intIP2StringIP(ip: Int): String {
        return (ip and 0xFF).toString() + "." +
                (ip shr 8 and 0xFF) + "." +
                (ip shr 16 and 0xFF) + "." +
                (ip shr 24 and 0xFF)
    }

    /**
     * Returns one comma-joined entry per internet-capable network, each with a transport label and
     * downstream bandwidth in kbps. It returns an empty string when no network qualifies.
     */
    fun getNetworkCapabilities(context: Context): String {
        val networkLogItems: MutableList<NetworkInfoLog> = ArrayList()

        val networkCapabilities =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val allNetworks = networkCapabilities.allNetworks

        for (item in allNetworks) {
            val nets = networkCapabilities.getNetworkCapabilities(item)
            val n = nets?.toString() ?: ""

            // The filter is a substring test on the text form of the capabilities. A network with
            // several transports is logged once, under the first match in the order cellular,
            // Wi-Fi, ethernet; any other transport is skipped.
            if (n.contains("INTERNET")) {
                when {
                    nets?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> {
                        makeNetLog("CELLULAR", nets, networkLogItems)
                    }
                    nets?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> {
                        makeNetLog("WIFI", nets, networkLogItems)
                    }
                    nets?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> {
                        makeNetLog("ETHERNET", nets, networkLogItems)
                    }
                    else -> {
                    }
                }
            }
        }
        return networkLogItems.joinToString(",")
    }

    /**
     * Adds the entry only when the list is mutable at runtime. getNetworkCapabilities passes an
     * ArrayList, so its entries are always added.
     */
    private fun makeNetLog(netType: String, nets: NetworkCapabilities, networkLogItems: List<NetworkInfoLog>){
        val networkLogItem = NetworkInfoLog(netType, nets.getLinkDownstreamBandwidthKbps().toString())
        if (networkLogItems is MutableList<NetworkInfoLog>) {
            networkLogItems.add(networkLogItem)
        }
    }

    /**
     * Matches the SIM operator string exactly against fixed lists. An empty or null operator, an
     * unlisted code or any exception gives "None".
     */
    fun getCarrierOperator(context: Context): String {
        var result: String = "None"
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val operator = tm.simOperator
            if (operator.isNullOrEmpty()) {
                return result
            }
            when (operator) {
                "46000", "46002", "46004", "46007", "46008" -> result = "Mobile"
                "46001", "46006", "46009" -> result = "Unicom"
                "46003", "46005", "46011" -> result = "Telecom"
                "46020" -> result = "Tietong"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * Below API 23 this uses NetworkInfo.isConnected for the active network. From API 23 it
     * returns true only if the active network has Wi-Fi, cellular or ethernet transport; it checks
     * transports only, not validation. Exceptions are logged and return false.
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun isConnected(context: Context): Boolean {
        try {
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            //Android 6.0之前使用
            if (Build.VERSION.SDK_INT < 23) {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                return activeNetworkInfo != null && activeNetworkInfo.isConnected
            } else {
                //Android 6.0及以上版本
                val network = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                return networkCapabilities?.run {
                    when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                } ?: false
            }
        } catch (e: java.lang.Exception) {
            UtilLog.d(TAG, "isConnected 获取网络状态失败：原因：${e.message}")
        }
        return false
    }

    /**
     * Uses the same API 23 split as isConnected. A missing active network, missing capabilities or
     * an exception gives false.
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun isWifi(context: Context): Boolean {
        try {
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            //Android 6.0之前使用
            if (Build.VERSION.SDK_INT < 23) {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                return activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
            } else {
                //Android 6.0及以上版本
                val network = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    ?: false
            }
        } catch (e: java.lang.Exception) {
            UtilLog.d(TAG, "isWifi 获取网络状态失败：原因：${e.message}")
        }
        return false
    }

    /**
     * Returns no_net for a null context or no connection, wifi when isWifi holds, and cellular for
     * every other connected case, ethernet included.
     */
    fun getNetworkType(context: Context?): String {
        var networkType = NETWORK_NO_STR
        if (context == null) {
            return networkType
        }
        if (isConnected(context)) {
            networkType = NETWORK_MOBILE_STR
            if (isWifi(context)) {
                //是否为wifi链接
                networkType = NETWORK_WIFI_STR
            }
        }

        return networkType
    }

    /**
     * Server business error codes, each paired with an English text by getCodeMessage.
     */
    enum class FineLibErrorCode(val code: Int) {
        ServerError(100),
        ForbiddenError(101),

        AlreadyLoggedIn(1000), //用户已登录
        InputPatternError(1001), //输入格式错误
        VerificationCodeAccountError(1002), //验证码错误
        EmailOrPasswordError(1003), //邮箱或密码不正确
        LoginWithoutVerifyError(1004), //验证邮箱后再登录
        EmailEmptyError(1006), //邮箱为空
        VerificationCodeForgetPwdError(1007), //验证码错误
        NotLoginError(1008), //未登录
        VerificationCodeChangePwdError(1009), //验证码错误
        OldPwdError(1009), //旧密码输入错误
        NewPwdPatternError(1011), //新密码格式错误
        EmailPatternError(1012), //邮箱格式不正确
        RequestParaError(1013), //请求参数错误
        EmailUsedError(1014),
        NeedToVerifyError(1020),
        CreateMqttError(1021),

        UserNotFindError(1023),
        DeviceSnNotFindError(1024),
        DeviceShareLimitError(1025);

        /**
         * The when has a branch for every constant, so adding a constant without a branch fails to
         * compile.
         */
        fun getCodeMessage(): String {
            return when (this) {
                ServerError -> "Something went wrong. Please try again later"

                ForbiddenError -> "The request is not allowed"

                AlreadyLoggedIn -> "You are already logged in"

                InputPatternError -> "Your request failed"
                VerificationCodeAccountError -> "Your verification code is incorrect"
                EmailOrPasswordError -> "Email or password is incorrect"
                LoginWithoutVerifyError -> "Please check your email to verify your account first"
                EmailEmptyError -> "An email must be provided"
                VerificationCodeForgetPwdError -> "The code is incorrect"

                NotLoginError -> "You are not logged in"
                VerificationCodeChangePwdError -> "The email or verification code is incorrect"

                OldPwdError -> "The password is incorrect"
                NewPwdPatternError -> "The request to change password failed. Please check to make sure your password meets the requirements and try again"
                EmailPatternError -> "The request to log out failed. Please check your request and try again later"
                RequestParaError -> "There is a problem with your request. Please try again later"

                EmailUsedError -> "The email has been registered"
                NeedToVerifyError -> "You need to verify your account first"
                CreateMqttError -> "Failed to create MQTT credentials"

                UserNotFindError -> "The user does not exist"
                DeviceSnNotFindError -> "The device does not exist"
                DeviceShareLimitError -> "The device share limit has been hit"
            }
        }
    }
}

/*
 * Reports whether the device has an active network connection. It uses network capabilities on API
 * 23 and later, and the older NetworkInfo call below that.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import androidx.annotation.RequiresPermission
import com.talreto.common.android.lib.util.UtilLog

object NetworkUtil2 {

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    fun isNetworkConnected(context: Context): Boolean {
        try {
            var networkInfo: NetworkInfo?
            val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // 6.0 以上的api判断网络是否可用方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = conn.getNetworkCapabilities(conn.activeNetwork)
                // With no active network the capabilities are null and the method falls through to
                // false. A network counts only if it uses Wi-Fi, cellular or Ethernet transport;
                // whether it can actually reach the internet is not checked.
                if (null != activeNetwork) {
                    return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } else {
                // 6.0以下通过版本的api获取网络状态
                networkInfo = conn.activeNetworkInfo
                if (networkInfo != null && networkInfo.isConnected) {
                    return true
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a SecurityException when the permission is missing, is logged
            // and the method answers false.
            UtilLog.d("NetworkUtil", "获取网络状态失败：原因：" + e.message)
        }
        return false
    }
}

/*
 * Publishes whether the device has a usable network as a LiveData<Boolean> that listens only while
 * it has active observers. On activation it posts a snapshot taken from the active network info.
 * It then registers a ConnectivityManager callback whose onAvailable and onLost post true and
 * false. On deactivation that same callback is unregistered, which is why it is kept in a field.
 * Every value goes through postValue, so callback threads never set the value directly.
 */
package com.talreto.common.android.lib.network

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import com.talreto.common.android.lib.util.UtilLog

/**
 * 检测网络监听类
 * @param [context] 上下文
 *  ```
 *   ConnectionLiveData(context.applicationContext).observe(this){
 *        Log.e(TAG, "connect:$it")
 *  ```
 */
class ConnectionLiveData(val context: Context) : LiveData<Boolean>() {

    companion object {
        const val TAG = "ConnectionLiveData"
    }

    /**
     * Resolved once in init from the given context; the usage example above passes the application
     * context.
     */
    private var connectivityManager: ConnectivityManager

    /**
     * Holds the most recently registered callback; it stays uninitialized until onActive registers
     * one on API 22 or higher.
     */
    private lateinit var connectivityManagerCallback: NetworkCallback

    //NetworkCallback
    private fun getConnectivityManagerCallback(): NetworkCallback {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            throw IllegalAccessError("Should not happened")
        } else {
            // A new callback is built on every call and overwrites the field, so onInactive
            // unregisters the one from the latest onActive.
            connectivityManagerCallback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    UtilLog.d(TAG, "-------onAvailable $network ")
                    postValue(true)
                }

                override fun onLost(network: Network) {
                    UtilLog.d(TAG, "-------onLost $network")
                    postValue(false)
                }
            }
            return connectivityManagerCallback
        }
    }

    init {
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * 当LiveData的onActive被调用时执行NetworkRequest请求, 监听网络是否可用
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun lollipopNetworkAvailableRequest() {
        val builder: NetworkRequest.Builder = NetworkRequest.Builder()
        // With both transports added, a network carrying either cellular or Wi-Fi matches the
        // request.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        connectivityManager.registerNetworkCallback(
            builder.build(),
            getConnectivityManagerCallback()
        )
    }

    /**
     * 判断当前网络是否可用
     */
    private fun updateConnection() {
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        postValue(activeNetwork != null && activeNetwork.isConnected())
    }

    /**
     * 启动监听网络变化
     */
    override fun onActive() {
        super.onActive()
        // Posts the current state first, so new observers get a value before any callback fires.
        updateConnection()
        // 注意调用的时机，这里放到了LiveData的onActive中
        when {
            // From API 24 the default network is tracked; API 22 and 23 use the transport request;
            // lower levels get only the initial snapshot.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                connectivityManager.registerDefaultNetworkCallback(getConnectivityManagerCallback())
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 -> {
                lollipopNetworkAvailableRequest()
            }
        }
    }

    /**
     * 停止监听网络变化
     */
    override fun onInactive() {
        super.onInactive()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Returns early when no callback was ever registered, since reading the unset lateinit
            // field would throw UninitializedPropertyAccessException.
            if (!this::connectivityManagerCallback.isInitialized) {
                return
            }
            connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
        }
    }


}

/*
 * Gives the A/B test library, through its ISignature callbacks, everything it needs to sign and
 * send its requests. It builds common fields that describe the device, the login state and the
 * app. It computes a signature over a map with the encryption utility and returns fixed request
 * parameters. It copies headers from the shared QHttpClient and builds an HTTP client config on
 * that same client. Each map-returning call builds a new HashMap, so callers never share a map
 * between calls.
 */
package com.galtefen.android.xike.startup

import android.content.Context

import com.talreto.common.android.lib.network.QHttpClient
import com.galtefen.android.xike.MainApplication
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.xmabtest.interfaces.ISignature
import com.ximalaya.ting.httpclient.HttpClientConfig

import app.account.AccountManager

import java.util.HashMap

/**
 * des : 实验功能参数配置
 */
class ABTestSignature(private val context: Context) : ISignature {

    /**
     * uid and token are added only while logged in, and a null basicInfo or token becomes an empty
     * token. A failed channel lookup is printed and the key is left out instead of throwing.
     * deviceId and impl, the package name, come from the constructor context.
     */
    override fun getCommonSignatureElement(): Map<String, String> {
        val params = HashMap<String, String>()
        params["device"] = "android"
        AccountManager.currentAccount
        if (AccountManager.isLoggedIn()) {
            params["uid"] = AccountManager.currentAccountId.toString() + ""
            if (AccountManager.currentAccount != null) {
                params["token"] =
                    AccountManager.currentAccount?.basicInfo?.token ?: ""
            }
        }
        try {
            params["version"] = "2.8.2"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            params["channel"] = MainApplication.holder.delegate.getChannelId()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val context: Context? = context
        if (context != null) {
            params["deviceId"] = DeviceTokenUtil.getDeviceToken(context)
            params["impl"] = context.packageName
        }
        return params
    }

    override fun createSignature(map: Map<String, String>): String {
        // The same constructor context is used both to get the encryption utility and to sign the
        // given map.
        return EncryptUtil.h(context).getCommonSignature(context, map)
    }

    override fun getRequestParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["appId"] = "YOUR_APP_ID"
        return params
    }

    /**
     * If reading the cookie or user agent throws, filling stops there: headers already set stay,
     * and the rest are missing. A null cookie or user agent becomes an empty string.
     */
    override fun getRequestHeader(): Map<String, String> {
        val header = HashMap<String, String>()
        try {
            header["Cookie"] = QHttpClient.getCookie() ?: ""
            header["Accept"] = "*/*"
            header["user-agent"] = QHttpClient.getUserAgent() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return header
    }

    /**
     * The config is built on the application delegate and given QHttpClient's shared client
     * through f.
     */
    override fun providerCustomConfig(): HttpClientConfig {
        return HttpClientConfig.Builder(MainApplication.holder.delegate)
            .f(QHttpClient.getHttpClient())
            .build();
    }

}

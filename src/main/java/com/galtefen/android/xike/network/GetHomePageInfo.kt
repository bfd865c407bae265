/*
 * Loads home page content by building a JSON body of app version, platform, device token and
 * current account id, then passing it to the service.
 */
package com.galtefen.android.xike.network

import app.account.AccountManager
import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.home.HomePageInfo
import retrofit2.Response

suspend fun FlowService.getHomePageInfo(): Response<ResponseInfo<HomePageInfo>> {
    val deviceToken = MainApplication.holder.deviceToken
    val jsonObject = JsonObject()
    // The version sent is a fixed literal and is not read from the build.
    jsonObject.addProperty("appVersion", "2.8.2")
    jsonObject.addProperty("deviceType", "android")
    jsonObject.addProperty("deviceId", deviceToken)
    jsonObject.addProperty("uid", AccountManager.currentAccountId)
    return getService().loadHomePageContent(jsonObject)
}

/*
 * Asks for playback info for a sample track by posting the given track and album ids with fixed
 * action, quality and language values.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.google.gson.JsonObject
import com.galtefen.android.xike.model.player.PlayInfo
import app.account.AccountManager
import retrofit2.Response

suspend fun FlowService.querySampleTrack(
    trackId: Long?,
    albumId: Long?
): Response<ResponseInfo<PlayInfo>> {
    val jsonObject = JsonObject().apply {
        addProperty("trackId", trackId)
        addProperty("albumId", albumId)
        addProperty("action", 1)
        addProperty("trackQualityLevel", 1)
        addProperty("language", 0)
        // The uid is read when the call runs, so it follows whichever account is current at that
        // moment.
        addProperty("uid", AccountManager.currentAccountId)
    }
    return getService().querySampleTrack(body = jsonObject)
}

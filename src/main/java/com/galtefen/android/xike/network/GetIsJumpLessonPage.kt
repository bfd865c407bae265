/*
 * Asks the service whether to jump to the lesson page, with no arguments, and returns its Retrofit
 * response untouched.
 */
package com.galtefen.android.xike.network

import com.talreto.common.android.lib.network.ResponseInfo
import com.galtefen.android.xike.model.info.LessonJumpInfo
import retrofit2.Response

suspend fun FlowService.getIsJumpLessonPage(): Response<ResponseInfo<LessonJumpInfo>> {
    return getService().checkGotoLessonPage()
}

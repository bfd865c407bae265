/*
 * Immutable set of questionnaire fields, all nullable strings defaulting to empty, marked @Keep so
 * code shrinking keeps it.
 */
package com.galtefen.android.xike.model.home

import androidx.annotation.Keep

@Keep
data class NpsQuestionnaireInfo(
    val appCode: String? = "",
    val appVersion: String? = "",
    val mobileType: String? = "",
    val picUrl: String? = "",
    val directUrl: String? = "",
    val platformType: String? = "",
    val resourceType: String? = "",
    val strategyId: String? = "",
    val uid: String? = ""
)

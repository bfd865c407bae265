/*
 * Copies a quick-login pre-verification result into a Parcelable data class so it can travel
 * between Android components, turning the carrier code into a display name.
 */
package com.galtefen.android.loginbusiness.model

import android.os.Parcelable
import com.ximalaya.ting.android.basequicklogin.PreVerifyResult
import kotlinx.parcelize.Parcelize

@Parcelize
data class PreVerifyResultParcel(
    val number: String?,
    val telecom: String?,
    val protocolName: String?,
    val protocolUrl: String?
):Parcelable {
    companion object {
        fun fromPreVerifyResult(preVerifyResult: PreVerifyResult):PreVerifyResultParcel {
            // Maps carrier codes to display names; unknown codes are kept as they are
            val map = mapOf("CMCC" to "中国移动", "CUCC" to "中国联通", "CTCC" to "中国电信")
            // Number and protocol fields are copied unchanged, and only telecom is looked up, so
            // an unmapped code such as "XYZ" falls through the elvis and is stored as "XYZ".
            return PreVerifyResultParcel(
                number = preVerifyResult.number,
                telecom = map[preVerifyResult.telecom] ?: preVerifyResult.telecom,
                protocolName = preVerifyResult.protocolName,
                protocolUrl = preVerifyResult.protocolUrl
            )
        }
    }
}

/*
 * Groups a mission icon and URL with a list of MissionBean entries, which defaults to empty.
 */
package com.galtefen.android.xike.model.info

data class MissionInfo(
        val missionIcon: String? = "",
        val missionUrl: String? = "",
        val missionList: List<MissionBean>? = emptyList()
)

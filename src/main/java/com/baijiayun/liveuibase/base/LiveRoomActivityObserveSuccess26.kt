/*
 * Opens or reloads the custom web page dialog for a URL, adding the room id, user number and user
 * name as query parameters. The activity keeps one fragment instance: each call replaces its
 * listener, then loads the new URL if the fragment is already added, or gives it size, position
 * and URL arguments and shows it.
 */
package com.baijiayun.liveuibase.base

import android.net.Uri
import android.os.Bundle
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

internal class LiveRoomActivityObserveSuccess26(private val viewModel: RouterViewModel, private val activity: LiveRoomActivity) :
    (String) -> Unit {

    override fun invoke(rawUrl: String) {
        // Parameters are appended, not replaced, so a URL p?a=1 becomes p?a=1&class_id=<room
        // id>&user_number=<number>&user_name=<name>; an existing class_id is kept and a second one
        // is added.
        val url = Uri.parse(rawUrl).buildUpon()
            .appendQueryParameter(
                "class_id",
                viewModel.liveRoom.roomInfo
                    .roomId.toString()
            )
            .appendQueryParameter(
                "user_number",
                viewModel.liveRoom.currentUser.number
            )
            .appendQueryParameter("user_name", viewModel.liveRoom.currentUser.name)
            .toString()

        // The listener is set before loading or showing, so its close callback reports this call's
        // URL.
        activity.customWebPageDialogFragment.setListener(LiveRoomActivityObserveSuccess261(url, activity))
        if (activity.customWebPageDialogFragment.isAdded) activity.customWebPageDialogFragment.loadUrl(url) else activity.showDialogFragment(
            activity.customWebPageDialogFragment.apply arguments@{
                // When isLiveEE is set, the portrait size and position from partner config are
                // used; otherwise the default ones.
                val liveCustomWebpageSize =
                    if (viewModel.isLiveEE) viewModel.liveRoom.partnerConfig.liveCustomWebpageSizePortrait else viewModel.liveRoom.partnerConfig.liveCustomWebpageSize
                val liveCustomWebpagePosition =
                    if (viewModel.isLiveEE) viewModel.liveRoom.partnerConfig.liveCustomWebpagePositionPortrait else viewModel.liveRoom.partnerConfig.liveCustomWebpagePosition
                this@arguments.arguments = Bundle().apply {
                    // Each config array must hold at least two values: index 0 feeds width or x,
                    // index 1 height or y.
                    putFloat("width", liveCustomWebpageSize[0])
                    putFloat("height", liveCustomWebpageSize[1])
                    putFloat("x", liveCustomWebpagePosition[0])
                    putFloat("y", liveCustomWebpagePosition[1])
                    putString("url", url)
                }
            })
    }
}

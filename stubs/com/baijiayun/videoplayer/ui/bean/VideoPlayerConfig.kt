// Stand-in for the BaijiaYun playback UI's player settings.
package com.baijiayun.videoplayer.ui.bean

class VideoPlayerConfig {
    var isLandscape: Boolean = true
    var userName: String? = null
    var userId: String? = null
    var avatar: String? = null
}

// Stand-in for the BaijiaYun playback UI's player settings.
package com.baijiayun.videoplayer.ui.bean

class VideoPlayerConfig : java.io.Serializable {
    var isLandscape: Boolean = true
    var userName: String? = null
    var userId: String? = null
    var avatar: String? = null
    var videoTitle: String? = null
    var enableDragController = true
    var dragControllerModel: java.io.Serializable? = null
    var visitorModel: VisitorModel? = null
    var signModelList: List<SignModel>? = null
    var supportBackgroundAudio = false
}

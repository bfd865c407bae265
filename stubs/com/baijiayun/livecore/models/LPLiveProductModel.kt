// Stand-in for the BaijiaYun live-show product: the buy link the app opens.
package com.baijiayun.livecore.models

class LPLiveProductModel(var buyUrl: String? = null) {
    var id: String? = null
    var onShelf: Boolean = false
}

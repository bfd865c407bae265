// Stand-in for the BaijiaYun live-show UI's shop listener.
package com.baijiayun.liveuibase.listeners

import android.content.Context
import com.baijiayun.livecore.models.LPLiveProductModel

interface LPLiveShowRoomListener {
    interface LPShopProductCallback {
        fun onExplainProduct(p0: Context?, p1: LPLiveProductModel?)
        fun onOpenProductDetail(p0: Context?, p1: LPLiveProductModel?)
        fun onOpenBrowserToBuy(p0: Context?, p1: LPLiveProductModel?)
        fun onProductShelfStateChanged(p0: Context?, p1: LPLiveProductModel?, p2: Boolean)
    }
}

/*
 * Shows or hides the shop menu icon for student users only; for other user types the icon keeps
 * its current visibility.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.opensource.svgaplayer.SVGAImageView

class ShopMenuVisibilityHandler(private val routerViewModel: RouterViewModel, private val activity: LiveShowActivity) : (Boolean?) -> Unit {

    override fun invoke(visible: Boolean?) {
        if (routerViewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student) {
            activity.findViewById<SVGAImageView>(R.id.shop_menu_iv).visibility =
              if (visible == false) View.GONE else View.VISIBLE
        }
    }
}

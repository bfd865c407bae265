/*
 * Handles text sent to the PPT text tool and ignores null. It posts a text ShapeChangeData with
 * invalidation turned off to the router's PPT drawing action. It then marks the word brush toolbar
 * item as checked and passes the text to the PPT view.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

class BasePPTFragmentPaintObserver(
    private val model: RouterViewModel,
    private val fragment: BasePPTFragment
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        text?.also {
            val thicknessData = ShapeChangeData(
                BaseUIConstant.SelectSrc.Text,
                LPConstants.PPTEditMode.ShapeMode,
                LPConstants.ShapeType.Text
            )
            thicknessData.setNeedInvalidate(false)
            model.actionNavigateToPPTDrawing.value = thicknessData
            fragment.updateToolbarItemCheck(fragment.wordBrushCheckImageView, true)
            fragment.pptView.setEditText(it)
        }
    }
}

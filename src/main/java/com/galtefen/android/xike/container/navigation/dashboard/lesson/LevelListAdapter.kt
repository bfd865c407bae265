/*
 * Binds each level's name into item_level, choosing text colour and size from its selection flag,
 * its status and the adapter's business type. A null bean leaves the row unbound.
 */
package com.galtefen.android.xike.container.navigation.dashboard.lesson

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.model.info.LessonLevelBean

class LevelListAdapter(val businessType: String) : BaseQuickAdapter<LessonLevelBean?, BaseViewHolder>(com.talreto.common.android.lib.R.layout.item_level) {
    override fun convert(holder: BaseViewHolder, bean: LessonLevelBean?) {
        bean?.let {
            val tvName = holder.getView<TextView>(com.talreto.common.android.lib.R.id.tv_level_name)
            tvName.text = it.name

            // A status of 2, or a business type of "4", gives the darker default colour. For
            // example, status 1 with business type "3" gets color7B7E88.
            val defaultColor = if ((it.status == 2) || businessType == "4") {
                com.talreto.common.android.lib.R.color.color2B2D32
            } else {
               com.talreto.common.android.lib.R.color.color7B7E88
            }
            // Selection overrides the default colour with colorFF584D and raises the size from
            // font_14 to font_16.
            tvName.setTextColor(UtilResource.getColor(if (it.isSelectLevel) com.talreto.common.android.lib.R.color.colorFF584D else defaultColor))
            // The unit is COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels.
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, UtilResource.getDimensionPixelSize(if (it.isSelectLevel) R.dimen.font_16 else R.dimen.font_14).toFloat())
        }
    }

}

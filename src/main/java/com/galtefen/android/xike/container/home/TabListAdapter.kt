/*
 * Shows each StrictSelectBean's subtitle as a tab and styles the tab whose layout position equals
 * selectedPosition differently from the others.
 */
package com.galtefen.android.xike.container.home

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.model.home.StrictSelectBean

class TabListAdapter(
	private var selectedPosition: Int,
) : BaseQuickAdapter<StrictSelectBean, BaseViewHolder>(2131558769) {
	
	override fun convert(holder: BaseViewHolder, item: StrictSelectBean) {
		val titleTxt = holder.getView<TextView>(2131364025)
		titleTxt.text = item.categorySubTitle
		
		// highlight the selected tab
		if (selectedPosition == holder.layoutPosition) {
			titleTxt.setTextColor(UtilResource.getColor(2131099936))
			titleTxt.setBackgroundResource(2131231981)
		} else {
			titleTxt.setTextColor(UtilResource.getColor(2131099945))
			titleTxt.setBackgroundResource(2131100291)
		}
	}
	
	/**
	 * Only stores the index, so tabs take the new styling when convert next binds them.
	 */
	fun setSelectedPosition(position: Int) {
		this.selectedPosition = position
	}
}

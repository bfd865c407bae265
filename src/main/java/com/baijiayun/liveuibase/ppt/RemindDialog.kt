package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView

import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

class RemindDialog(private val remindClickListener: RemindClickListener) : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.bjy_base_ppt_clear_all_dialog

    override fun init(type: Bundle?, savedInstanceState: Bundle?) {
        hideTitleBar()
        val sendTv = `$`.id(R.id.dialog_confirm_tv).view() as TextView
        sendTv?.background = ThemeDataUtil.getDrawableProductButtonBg(requireContext())
        sendTv?.setOnClickListener {
            remindClickListener.eraseAll()
            dismissAllowingStateLoss()
        }
        val notRemindCb = `$`.id(R.id.dialog_not_remind_cb).view() as CheckBox
        notRemindCb.setOnCheckedChangeListener { buttonView, isChecked ->
            remindClickListener.check(isChecked)
        }
        `$`.id(R.id.dialog_not_remind_tv).clicked {
            val checked = (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).isChecked
            (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).isChecked = !checked
        }
    }

    override fun setWindowParams(lp: WindowManager.LayoutParams?) {
        super.setWindowParams(lp)
        lp?.apply {
            width = if (DisplayUtils.isPortrait(requireContext())) 280.getDp() else 420.getDp()
            height = 200.getDp()
            gravity = Gravity.CENTER
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface RemindClickListener {
        fun check(isCheck: Boolean)
        fun eraseAll()
    }

}

/*
 * Binds each user row of the account chooser: an icon and label for the login type, a line that
 * marks the signed-in account, a highlight stroke on the selected row, and a nested list of the
 * user's camp titles. Selection lives in the shared HomeListViewModel as selectedIndex plus a
 * selected flag on each user. selectPosition updates both, redraws every row and then calls
 * updatePositionCallback. Touches on the nested list pick the row, because that list would
 * otherwise take the touch.
 */
package com.galtefen.android.xike.container.doubleaccount

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.setHeight
import com.lihang.ShadowLayout
import com.galtefen.android.account.Account
import com.galtefen.android.xike.model.info.User
import com.galtefen.android.xike.view.DoubleAccountRecyclerView
import home.viewmodel.HomeListViewModel

class DoubleAccountAdapter(
    private val ctx: Context,
    private val viewModel: HomeListViewModel
) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_double_account) {

    companion object {
    }

    /**
     * Called after every selection change, once selectedIndex holds the new position.
     */
    var updatePositionCallback: ()->Unit = {}

    override fun convert(holder: BaseViewHolder, item: User) {
        // Only "code_mobile" rows show the phone number; every other login type is drawn as a
        // WeChat account with the third-party nickname.
        when (item.loginType){
            "code_mobile" -> {
                holder.setImageResource(
                    R.id.iv_account,
                    R.drawable.photo_mobile
                )
                holder.setText(
                    R.id.tv_account,
                    R.string.home_dual_account_mobile
                )
                holder.setText(R.id.tv_account_phone, item.mobile)

            }
            else ->{
                holder.setImageResource(
                    R.id.iv_account,
                    R.drawable.icon_wechat
                )
                holder.setText(R.id.tv_account, R.string.home_dual_account_wx)
                holder.setText(R.id.tv_account_phone, item.thirdpartyUserNickname)
            }
        }

        val account: Account? = AccountManager.currentAccount
        val selectedAccountId = account?.id

        if (selectedAccountId.toString() == item.uid) {
            holder.setText(
                R.id.tv_use_current_account,
                R.string.home_double_current_loggin_account
            )
        } else {
            holder.setText(
                R.id.tv_use_current_account,
                R.string.home_login_modal_double_login_into_account
            )
        }

        val shadowLayout: ShadowLayout = holder.getView(R.id.sl_item)

        if (item.selected == true) {
            shadowLayout.setStrokeColor(UtilResource.getColor(R.color.color6C18FF))
        } else {
            // A color of 0 is fully transparent, so unselected rows show no visible stroke.
            shadowLayout.setStrokeColor(0)
        }

        bindCamps(holder, item)
    }

    /**
     * position is an index into userCamps. A negative selectedIndex means nothing is selected yet,
     * so only a valid old index is cleared. notifyDataSetChanged rebinds all rows so convert
     * redraws both the old and the new stroke.
     */
    fun selectPosition(position: Int) {
        if (viewModel.selectedIndex == position) {
            return
        }

        viewModel.userListInfo?.userCamps?.get(position)?.selected = true
        if (viewModel.selectedIndex >= 0) {
            viewModel.userListInfo?.userCamps?.get(viewModel.selectedIndex)?.selected = false
        }
        notifyDataSetChanged()
        viewModel.selectedIndex = position
        updatePositionCallback()
    }

    private fun onItemTouch(holder: BaseViewHolder, v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // The row index passed on is the holder's layout position minus one.
                selectPosition(holder.layoutPosition - 1)
            }
        }
        // Returning false leaves the event unconsumed, so the nested list still scrolls.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindCamps(holder: BaseViewHolder, item: User) {
        val recyclerView = holder.getView<DoubleAccountRecyclerView>(R.id.rv_double_account)
        val emptyCamps = holder.getView<View>(R.id.tv_no_data)
        val selectedView = holder.getView<View>(R.id.iv_selected)

        // Users with no camps show the empty label and hide the nested list and the selection
        // marker.
        if (item.camps.isNullOrEmpty()) {
            recyclerView.visibility = View.GONE
            emptyCamps.visibility = View.VISIBLE
            selectedView.visibility = View.GONE

            return
        }

        recyclerView.visibility = View.VISIBLE
        emptyCamps.visibility = View.GONE
        selectedView.visibility = View.VISIBLE

        // Above 40 camps the nested list gets a fixed height with a scrollbar that stays visible
        // and custom intercepting, so it scrolls inside the row. For example, 41 camps give the
        // fixed size_96 height, while 40 give wrap-content height with scrolling effects off.
        if (item.camps!!.size > 40) {
            recyclerView.setHeight(UtilResource.getDimensionPixelSize(com.talreto.common.android.lib.R.dimen.size_96))
            recyclerView.isVerticalScrollBarEnabled = true
            recyclerView.isScrollbarFadingEnabled = false
            recyclerView.customIntercept = true
            recyclerView.overScrollMode = View.OVER_SCROLL_ALWAYS
        } else {
            recyclerView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            recyclerView.isVerticalScrollBarEnabled = false
            recyclerView.customIntercept = false
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // A new layout manager and a new inner adapter are created on every bind, including when a
        // recycled row is reused.
        recyclerView.layoutManager = LinearLayoutManager(ctx)

        val adapter = DoubleAccountFragment.CourseTitleAdapter()
        recyclerView.setOnTouchListener { v: View, event: MotionEvent ->
            onItemTouch(
                holder,
                v,
                event
            )
        }

        // Camps with a null title are shown as an empty line, not skipped.
        val courseTitleList = item.camps?.map { it.campTitle ?: "" }?.toMutableList()
        if (courseTitleList != null) {
            adapter.setNewInstance(courseTitleList)
            recyclerView.adapter = adapter
        } else {
            adapter.setNewInstance(ArrayList())
            recyclerView.adapter = adapter
        }
    }
}

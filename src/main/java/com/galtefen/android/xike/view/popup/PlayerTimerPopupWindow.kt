/*
 * Bottom-anchored, full-width dialog showing PlayerTimerAdapter's timer options. When its view is
 * created it builds the adapter and marks the stored timer, which a SleepTimer terminate type may
 * then replace. It also registers a plan-terminate listener with XmPlayerManager that clears the
 * selection on timeout, and that listener is removed in onDestroyView. A row click goes to the
 * caller's listener and then dismisses the dialog.
 */
package com.galtefen.android.xike.view.popup

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.live.ui.R
import com.galtefen.android.xike.MainApplication
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import app.player.listener.PlanTerminateStub
import app.util2.SleepTimer

class PlayerTimerPopupWindow: CommonDialogFragment() {
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: PlayerTimerAdapter? = null
    private var mAdapterOnItemClickListener: PlayerTimerAdapter.OnItemClickListener? = null

    /**
     * Kept so that a timer set before the view exists is applied once the adapter is built.
     */
    private var timer: Timer? = null

    /**
     * Defaults to true. If it is set before onViewCreated, only this flag changes, since mAdapter
     * is still null.
     */
    private var isTrackCountSupported: Boolean = true

    fun getTimerDisplayText(timer: Timer?): String? {
        return mAdapter?.getDisplayText(timer)
    }

    override fun getBackgroundDrawable(): Drawable? {
        return ContextCompat.getDrawable(requireContext(), R.drawable.dialog_fragment_background_80)
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_player_timer, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the add in onViewCreated so that the listener, which updates the adapter, is
        // not kept past the view.
        XmPlayerManager.getInstance(MainApplication.instance).removePlanTerminateListener(planListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ll_more).setOnClickListener { dismiss() }
        mRecyclerView = view.findViewById(R.id.recycler_view)

        mRecyclerView?.layoutManager = LinearLayoutManager(context)

        mAdapter = PlayerTimerAdapter(requireContext())
        mAdapter?.init(isTrackCountSupported)
        mAdapter?.setCurrentTimer(timer)
        mAdapter?.setOnItemClickListener(mOnItemClickListenerWrapper)

        // 设置已选择的定时器
        val terminateType = SleepTimer.getTerminateType()
        // A terminate type other than -1 or 0 replaces the timer stored earlier, and it goes
        // through setCurrentTimer so that both the field and the adapter update.
        if (terminateType != -1 && terminateType != 0) {
            setCurrentTimer(Timer(terminateType))
        }

        mRecyclerView?.adapter = mAdapter

        XmPlayerManager.getInstance(MainApplication.instance).addPlanTerminateListener(planListener)
    }

    fun setCurrentTimer(timer: Timer?) {
        this.timer = timer
        mAdapter?.setCurrentTimer(timer)
    }

    fun setOnTimerItemClickListener(onTimerItemClickListener: PlayerTimerAdapter.OnItemClickListener?) {
        this.mAdapterOnItemClickListener = onTimerItemClickListener
    }

    fun setTrackCountSupported(isTrackCountSupported: Boolean) {
        this.isTrackCountSupported = isTrackCountSupported
        // Once the view exists this rebuilds the option list; the current selection is kept
        // because init leaves mCurTimer alone.
        mAdapter?.init(isTrackCountSupported)
    }

    private val planListener: PlanTerminateStub = object : PlanTerminateStub() {
        override fun onTimeout(time: Int) {
            super.onTimeout(time)
            Log.d("onTimeout", "onTimeout: ")
            // Clearing selects the null entry in the list.
            setCurrentTimer(null)
        }
    }

    private val mOnItemClickListenerWrapper: PlayerTimerAdapter.OnItemClickListener = object : PlayerTimerAdapter.OnItemClickListener {
        override fun onItemClick(timer: Timer?) {
            // The caller hears the click before the dialog is dismissed.
            mAdapterOnItemClickListener?.onItemClick(timer)
            dismiss()
        }
    }
}

/*
 * Shows a half-screen side dialog that searches for cast receivers, lists them, and starts
 * mirroring when the user taps one. show() builds the content view through createContentView() and
 * wires the dialog's show and dismiss hooks. The device search and the animated "searching" dots
 * start only once the dialog is shown. Results arrive through discoveryListener, which copies them
 * into the devices list that deviceAdapter renders and stops the dot animation. On dismissal the
 * handler, binding and search are torn down, and the optional JavaScript callback is answered on
 * the web fragment.
 */
package com.galtefen.android.xike.container.projection

import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cast.browse.BrowseCallback
import app.cast.browse.DeviceListAdapter
import app.cast.browse.LeBoCastManager
import app.ui.binding.CastScreenDialogBinding
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.talreto.common.android.lib.widget.CommonDialog
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.galtefen.android.xike.container.web.BaseWebViewFragment
import com.galtefen.android.xike.container.web.successJson
import unnamed.ProjectionReporter

/**
 * 类描述:设备列表弹窗
 */
class CastScreenDialogHelper(val activity: FragmentActivity) {
    /**
     * Non-null only from createContentView() until the dialog is dismissed, so callbacks that
     * arrive outside that window must check it before touching views.
     */
    private var binding: CastScreenDialogBinding? = null
    private var dialog: CommonDialog? = null
    private var dismissCallback: String? = null
    /**
     * This list is shared with deviceAdapter and is changed in place before the adapter is
     * notified, so the list instance must never be replaced.
     */
    private val devices = mutableListOf<LelinkServiceInfo>()
    private val deviceAdapter = DeviceListAdapter(devices)
    private val discoveryListener = object : BrowseCallback {
        override fun onBrowseResult(deviceList: List<LelinkServiceInfo>) {
            // Search callbacks are moved to the UI thread because they update views and the
            // adapter's list.
            activity.runOnUiThread {
                // A result that arrives after dismissal, once the binding is cleared, is dropped.
                if (binding == null) return@runOnUiThread
                // A non-empty result replaces the whole list. An empty one only shows the
                // empty-state views and leaves any earlier devices in the list.
                if (deviceList.size > 0) {
                    devices.clear()
                    devices.addAll(deviceList)
                    setEmptyStateVisible(false)
                    deviceAdapter.notifyDataSetChanged()
                    ProjectionReporter.reportSlipPage(true, "")
                } else {
                    setEmptyStateVisible(true)
                    ProjectionReporter.reportSlipPage(false, "没有搜索到设备")
                }
                // Any result ends the dot animation and leaves the last frame, three dots, on
                // screen.
                dotHandler?.removeCallbacksAndMessages(null)
                requireBinding().searchingText.text = dots[dots.size - 1]
            }
        }

        // Reports with a true flag and closes the dialog.
        override fun onLoading() {
            activity.runOnUiThread {
                ProjectionReporter.reportFailure(true, "")
                dialog?.dismissAllowingStateLoss()
            }
        }

        // Only reports the codes, formatted as "code:extra" (for example 3:-1); the dialog stays
        // open.
        override fun onError(code: Int, extra: Int) {
            activity.runOnUiThread {
                ProjectionReporter.reportFailure(false, "$code:$extra")
            }
        }
    }

    /**
     * Animation frames, cycled every 300 ms; frame 0 is empty text.
     */
    private val dots = arrayOf("", ".", "..", "...")
    private var dotIndex: Int = 0
    /**
     * Each message shows the frame at arg1, falling back to frame 0 if arg1 is out of range. It
     * then advances dotIndex modulo 4 and posts the next message 300 ms later, so one message
     * stays pending until it is removed. Starting at 0, the frames run "", ".", "..", "..." and
     * then back to "". The handler is set to null on dismissal, after which no animation messages
     * are posted.
     */
    private var dotHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            var index = msg.arg1
            if (index < 0 || index >= dots.size)
                index = 0
            requireBinding().searchingText.text = dots[index]
            dotIndex = (dotIndex + 1) % dots.size
            val dotMsg = Message.obtain()
            dotMsg.arg1 = dotIndex
            sendMessageDelayed(dotMsg, 300)
        }
    }

    fun createContentView(): View {
        // Creates the binding that requireBinding() depends on, so this must run before any other
        // method that touches views.
        binding = CastScreenDialogBinding.inflate(LayoutInflater.from(activity.applicationContext))
        requireBinding().devicesRecycler.layoutManager = LinearLayoutManager(activity.applicationContext)
        requireBinding().devicesRecycler.adapter = deviceAdapter
        requireBinding().devicesRecycler.addItemDecoration(ItemOffsetDecoration())
        setupListeners()
        return requireBinding().root
    }

    fun setupListeners() {
        // Cancel closes the dialog, which runs the teardown in the dismiss listener.
        requireBinding().cancelButton.setOnClickListener(::onCancelClick)
        requireBinding().helpButton.setOnClickListener(::onHelpClick)
        deviceAdapter.setListener(DeviceInfoCallback())
    }

    private fun onCancelClick(view: View) {
        dialog?.dismissAllowingStateLoss()
    }
    private fun onHelpClick(view: View) {
        CastScreenHelpActivity.start(activity)
    }

    /**
     * The empty-state icon and title toggle together. GONE rather than INVISIBLE means they take
     * no space when hidden.
     */
    fun setEmptyStateVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        requireBinding().emptyIcon.visibility = visibility
        requireBinding().emptyTitle.visibility = visibility
    }

    /**
     * Throws NullPointerException if called before createContentView() or after the dialog has
     * been dismissed.
     */
    fun requireBinding(): CastScreenDialogBinding = binding!!

    fun show(webFragment: BaseWebViewFragment, dismissCallback: String?) {
        this.dismissCallback = dismissCallback
        val dialogView = createContentView()
        // The dialog is half the screen wide and full height, for example 540 px on a 1080 px wide
        // screen. Gravity.END docks it to the trailing edge.
        val width = (UtilScreen.screenWidth * 0.5).toInt()
        val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog = CommonDialog
            .newInstance(
                dialogView,
                Color.TRANSPARENT,
                true,
                true,
                false,
                true,
                layoutParams,
                Gravity.END
            )
        dialog?.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseLoadingDialog)
        dialog?.showSafe(activity.supportFragmentManager, "castScreenDialog")
        // The first animation message carries the current dotIndex as its frame.
        dialog?.setDialogShowCallback {
            LeBoCastManager.startSearch(discoveryListener)
            val msg = Message.obtain()
            msg.arg1 = dotIndex
            dotHandler?.sendMessage(msg)
        }
        // Pending dot messages are removed before the handler and binding are nulled, so no queued
        // frame can call requireBinding() afterwards. Then the search is stopped and the web
        // callback is answered.
        dialog?.setDisMissListener { di ->
            dotHandler?.removeCallbacksAndMessages(null)
            dotHandler = null
            binding = null
            LeBoCastManager.stopSearch()
            dismissCallback?.let {
                webFragment.callJsCallback(it, successJson())
            }
            ProjectionReporter.reportAction()
        }
        ProjectionReporter.reportPageView()
    }

    /**
     * The first row gets no top offset and every later row gets a padding_12 top gap. Every row
     * gets a padding_10 right gap.
     */
    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            if (pos == 0) {
                outRect.top = 0
            } else {
                outRect.top = UtilResource.getDimensionPixelSize(R.dimen.padding_12)
            }
            outRect.right = UtilResource.getDimensionPixelSize(R.dimen.padding_10)
        }
    }

    /**
     * Tapping a device with info starts mirroring to it, while a null entry is reported as a
     * failure. Nothing here dismisses the dialog.
     */
    class DeviceInfoCallback : DeviceListAdapter.OnItemClickListener {
        override fun onItemClick(info: LelinkServiceInfo?, pos: Int) {
            if (info != null) {
                LeBoCastManager.startMirror(info)
            } else {
                ProjectionReporter.reportFailure(false, "获取设备信息失败")
            }
        }
    }
}

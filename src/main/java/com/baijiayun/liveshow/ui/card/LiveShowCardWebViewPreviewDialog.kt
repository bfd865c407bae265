/*
 * Shows a live card's link in a WebView dialog that switches between a 532 dp bottom sheet and
 * full screen. The isFullMode setter reapplies generateWindowParams to the live window, so
 * flipping the flag resizes the dialog immediately. The card comes in as a Serializable argument
 * from newInstance and is read in onCreate before onViewCreated loads its link.
 */
package com.baijiayun.liveshow.ui.card

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowCardWebviewPreviewDialogBinding

class LiveShowCardWebViewPreviewDialog : BaseDialogFragment2<BjyShowCardWebviewPreviewDialogBinding>() {
    companion object {
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardWebViewPreviewDialog {
            val dialog = LiveShowCardWebViewPreviewDialog()
            val bundle = Bundle()
            bundle.putSerializable("cardModel", cardModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var cardModel: LPLiveCardModel

    /**
     * The setter pushes new window attributes each time the value is assigned. Before a dialog
     * exists the safe calls skip this, and the value only takes effect on the first
     * generateWindowParams call.
     */
    private var isFullMode = false
        set(value) {
            field = value
            dialog?.window?.attributes = generateWindowParams()
        }

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BjyShowCardWebviewPreviewDialogBinding {
        return BjyShowCardWebviewPreviewDialogBinding.bind(
            inflater.inflate(
                R.layout.bjy_show_card_webview_preview_dialog,
                container
            )
        )
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        // Width is always full. Full mode fills the screen centered. Otherwise the height is 532
        // dp, docked at the bottom.
        return super.generateWindowParams()?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            if (isFullMode) {
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            } else {
                height = 532.getDp
                gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast has no fallback, so the dialog must be built through newInstance.
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            cardNameTv.text = cardModel.name
            cardCloseIv.setOnClickListener {
                dismiss()
            }
            cardScaleIv.setOnClickListener {
                // The icon is picked from the state before the flip. When the dialog is full, it
                // gets the to-half icon and isFullMode then becomes false.
                if (isFullMode) {
                    cardScaleIv.setImageResource(R.drawable.bjy_show_ic_scale_to_half)
                } else {
                    cardScaleIv.setImageResource(R.drawable.bjy_show_ic_scale_to_full)
                }
                isFullMode = !isFullMode
            }
            // Set before loadUrl so the initial load goes through BJWebViewClient rather than the
            // WebView's default handling.
            cardPreviewWebview.webViewClient = BJWebViewImpl.BJWebViewClient()
            cardPreviewWebview.loadUrl(cardModel.link)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

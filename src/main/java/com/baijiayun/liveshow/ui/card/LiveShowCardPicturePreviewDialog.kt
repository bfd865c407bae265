/*
 * Shows a centered dialog that previews a live card's name, description and image and offers one
 * action chosen by the card's type. A type "0" card saves its image to the gallery. Any other type
 * dismisses this dialog and raises a flag on the activity-scoped RouterViewModel. The card travels
 * as a Serializable argument set in newInstance and read back in onCreate, so the view setup in
 * onViewCreated relies on that order.
 */
package com.baijiayun.liveshow.ui.card

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.LiveBaseUtils
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowCardPicturePreviewDialogBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.Disposable

class LiveShowCardPicturePreviewDialog : BaseDialogFragment2<BjyShowCardPicturePreviewDialogBinding>() {
    companion object {
        /**
         * Instances should come from here, since onCreate casts the "cardModel" argument without a
         * fallback and a missing argument fails there.
         */
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardPicturePreviewDialog {
            val dialog = LiveShowCardPicturePreviewDialog()
            val bundle = Bundle()
            bundle.putSerializable("cardModel", cardModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var cardModel: LPLiveCardModel
    private lateinit var routerViewModel: RouterViewModel

    /**
     * Holds the save-to-gallery subscription so the subscribe callback can dispose it after the
     * first emission.
     */
    private var disposableOfSavePicture: Disposable? = null

    override fun initViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): BjyShowCardPicturePreviewDialogBinding {
        return BjyShowCardPicturePreviewDialogBinding.bind(
            inflater.inflate(
                R.layout.bjy_show_card_picture_preview_dialog,
                container
            )
        )
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        // Starts from the base params and fixes a 300×372 dp box at the screen center with
        // half-strength background dim.
        return super.generateWindowParams()?.apply {
            dimAmount = 0.5f
            width = 300.getDp
            height = 372.getDp
            gravity = Gravity.CENTER
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the hosting activity, so this dialog shares one RouterViewModel with anything
        // else that asks the same provider for it.
        routerViewModel =
                ViewModelProvider(activity!!, BaseViewModelFactory { RouterViewModel() })[RouterViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, before onViewCreated uses cardModel to fill the views.
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            cardNameTv.text = cardModel.name
            cardDescribeTv.text = cardModel.desc
            Glide.with(cardPreviewIv).load(cardModel.img).into(cardPreviewIv)
            cardCloseIv.setOnClickListener {
                dismiss()
            }
            // Only the string "0" selects the picture-saving action. Every other value, including
            // an empty one, gets the link action.
            if (cardModel.type == "0") {
                // 展示图片
                cardActionTv.text = getString(R.string.bjy_show_card_save_picture)
                cardActionTv.setOnClickListener {
                    // Each tap starts a new save and overwrites the stored disposable.
                    disposableOfSavePicture = LiveBaseUtils.savePictureToGallery(activity, cardModel.img)
                        .subscribe { RxUtils.dispose(disposableOfSavePicture) }
                }
            } else {
                // 跳转链接
                cardActionTv.text = getString(R.string.bjy_show_card_open_url)
                cardActionTv.setOnClickListener {
                    // Dismisses first, then posts only a true flag with no card data, so whatever
                    // opens the web view must find the card another way.
                    dismiss()
                    routerViewModel.showCardWebViewPreviewDialog.value = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

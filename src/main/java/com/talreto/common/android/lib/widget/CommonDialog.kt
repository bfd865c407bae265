/*
 * Wraps a caller-supplied view in a DialogFragment whose look and behaviour are fixed once, when
 * newInstance writes the private options. Those options are read later in the fragment lifecycle.
 * onCreateView applies the title, outside-touch, background, dim, padding and blue-eye settings to
 * the dialog window and returns the view. onActivityCreated then sets the window size and gravity
 * and can start a spring animation. onViewCreated runs the show callback. To use showDialog,
 * callers must first call attachFragmentManager and attachTag. A dismiss listener set through
 * setDisMissListener is invoked from onDismiss.
 */
package com.talreto.common.android.lib.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilBlueEye
import com.talreto.common.android.lib.util.UtilDialogSpringAnim

class CommonDialog: DialogFragment(), DialogOrderInterface {
    override var dismissListener: DialogInterface.OnDismissListener?=null
    override var innerTag: String?=null
    override var innerFragmentManager: FragmentManager?=null
    /**
     * Null until newInstance has set customView.
     */
    val contentView: View? get() = customView

    fun setDialogShowCallback(dialogShowCallBack: (() -> Unit)? = null) {
        this.dialogShowCallBack = dialogShowCallBack
    }

    override fun setDisMissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun showDialog() {
        // Does nothing unless attachFragmentManager and attachTag have both been given non-null
        // values beforehand.
        innerFragmentManager?.let {fm->
            innerTag?.let {
                showSafe(fm, it)
            }
        }
    }

    override fun configurePriority(priority: Int) {
        dialogLevel = priority
    }

    override fun attachTag(tag: String?) {
        innerTag = tag
    }

    override fun attachFragmentManager(fm: FragmentManager?) {
        innerFragmentManager = fm
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only an explicit true starts the animation; null and false both skip it.
        if (isShowAnimation == true) {
            customView?.rootView?.let{
                UtilDialogSpringAnim.applySpringAnim(it)
            }

        }
        dialog?.window?.attributes?.apply {
            // Explicit layoutParams win. Otherwise fullWidth or fullScreen gives MATCH_PARENT; for
            // example, fullWidth=true with no layoutParams gives a full-width window that stays
            // WRAP_CONTENT in height, because height checks fullScreen alone.
            width = layoutParams?.width ?: if (fullWidth || fullScreen) MATCH_PARENT else WRAP_CONTENT
            height = layoutParams?.height ?: if (fullScreen) MATCH_PARENT else WRAP_CONTENT
            // A null gravity centres the window, so leaving needCenter false still centres it.
            gravity = this@CommonDialog.gravity ?: Gravity.CENTER
        }.let {
            // The edited attributes are assigned back so the window applies the new size and
            // gravity.
            dialog?.window?.attributes = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the fragment creates its view, after the view exists.
        dialogShowCallBack?.invoke()
    }

    /**
     * All of these are set only by newInstance and are read during the lifecycle callbacks below.
     */
    private var customView: View?=null
    private var backgroundColor:Int?=null
    private var layoutParams:ViewGroup.LayoutParams?=null
    private var gravity:Int?=null
    private var isCanceledOnTouchOutside:Boolean?=false
    private var dialogShowCallBack: (() -> Unit)? = null
    private var isShowAnimation:Boolean?=false
    private var isOwnBackground:Boolean?=false
    override var dialogLevel:Int?=0
    // Options of the callers' form of newInstance (see below).
    private var fullWidth = false
    private var fullScreen = false
    private var needPadding = true
    private var needBottomPadding = true
    private var dialogDimAmountEnable: Boolean? = null
    /**
     * Outside code can read these flags; only newInstance sets them.
     */
    var debug = false
        private set
    var showClose = false
        private set
    var showCancel = false
        private set
    var showConfirm = false
        private set
    var needLongClickListener = false
        private set
    companion object{
        fun newInstance(
            view: View,
            @ColorInt backgroundColor:Int?=Color.WHITE,
            isCanceledOnTouchOutside:Boolean?=false,
            cancelable: Boolean=true,
            isShowAnimation:Boolean?=false,
            isOwnBackground:Boolean?=false,
            layoutParams: ViewGroup.LayoutParams?=null,
            gravity:Int?=null,
            // The options below are the ones the app's callers pass. A null leaves the matching
            // option above in force.
            autoDismiss: Boolean? = null,
            canKeyBack: Boolean? = null,
            canceledOnTouchOutside: Boolean? = null,
            cancelableTouchOutside: Boolean? = null,
            animate: Boolean? = null,
            fullWidth: Boolean = false,
            fullScreen: Boolean = false,
            dialogDimAmountEnable: Boolean? = null,
            showClose: Boolean = false,
            showCancel: Boolean = false,
            showConfirm: Boolean = false,
            debug: Boolean = false,
            needPadding: Boolean = true,
            needBottomPadding: Boolean = true,
            needCenter: Boolean = false,
            needLongClickListener: Boolean = false
        ):CommonDialog{
            return CommonDialog().apply {
                customView = view
                this.backgroundColor = backgroundColor
                // The first non-null value wins. For example, canceledOnTouchOutside=null with
                // cancelableTouchOutside=true gives true whatever autoDismiss is. If all three are
                // null, the isCanceledOnTouchOutside argument is used, which defaults to false.
                this.isCanceledOnTouchOutside = canceledOnTouchOutside ?: cancelableTouchOutside
                    ?: autoDismiss ?: isCanceledOnTouchOutside
                // A non-null canKeyBack overrides cancelable.
                isCancelable = canKeyBack ?: cancelable
                this.isShowAnimation = animate ?: isShowAnimation
                this.isOwnBackground = isOwnBackground
                this.layoutParams = layoutParams
                // An explicit gravity beats needCenter; with neither, null is stored.
                this.gravity = gravity ?: if (needCenter) Gravity.CENTER else null
                this.fullWidth = fullWidth
                this.fullScreen = fullScreen
                this.dialogDimAmountEnable = dialogDimAmountEnable
                this.showClose = showClose
                this.showCancel = showCancel
                this.showConfirm = showConfirm
                this.debug = debug
                this.needPadding = needPadding
                this.needBottomPadding = needBottomPadding
                this.needLongClickListener = needLongClickListener
            }
        }

        /**
         * The form of the callers that name the view contentView.
         */
        @JvmStatic
        @JvmName("newInstanceWithContentView")
        fun newInstance(
            contentView: View,
            cancelable: Boolean = true,
            cancelableTouchOutside: Boolean = false,
            animate: Boolean = false,
            fullScreen: Boolean = false,
            showCancel: Boolean = false,
            showConfirm: Boolean = false
        ): CommonDialog = newInstance(
            contentView, isCanceledOnTouchOutside = cancelableTouchOutside, cancelable = cancelable,
            isShowAnimation = animate, fullScreen = fullScreen, showCancel = showCancel,
            showConfirm = showConfirm
        )

        /**
         * The form of the callers that name the view content.
         */
        @JvmStatic
        @JvmName("newInstanceWithContent")
        fun newInstance(
            content: View,
            canceledOnTouchOutside: Boolean,
            showClose: Boolean = false,
            fullWidth: Boolean = false
        ): CommonDialog = newInstance(
            content, isCanceledOnTouchOutside = canceledOnTouchOutside, showClose = showClose,
            fullWidth = fullWidth
        )
    }

    /**
     * commitAllowingStateLoss does not throw once the host's state is saved, but a dialog added
     * then may not be restored with that state.
     */
    fun showSafe(fm: FragmentManager, tag: String) {
        fm.beginTransaction().apply { add(this@CommonDialog, tag); commitAllowingStateLoss() }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Called here because onCreateView runs before the returned view is placed in the dialog,
        // and a window feature must be requested before content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A null setting is treated as false.
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside ?: false)
        // An own background makes the window transparent so the custom view draws its own.
        if (isOwnBackground == true){
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }else{
            // Only Color.TRANSPARENT is used as a colour: it also removes the dim. Any other
            // colour, including the default WHITE and null, gets the library's dialog_backgroud
            // drawable instead.
            if (null != backgroundColor && backgroundColor == Color.TRANSPARENT) {
                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog?.window?.setDimAmount(0f)
            } else {
                dialog?.window?.setBackgroundDrawableResource(R.drawable.dialog_backgroud)
            }
        }
        // Null leaves the window's dim as set above; false removes it; true adds the dim-behind
        // flag.
        if (dialogDimAmountEnable == false) {
            dialog?.window?.setDimAmount(0f)
        } else if (dialogDimAmountEnable == true) {
            dialog?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // needBottomPadding is consulted only when needPadding is true. For example,
        // needPadding=true with needBottomPadding=false keeps the left, top and right padding and
        // sets the bottom to 0.
        if (!needPadding) {
            dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        } else if (!needBottomPadding) {
            dialog?.window?.decorView?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, 0) }
        }
        // View.setForeground exists only from API 23, hence the version check.
        if (UtilBlueEye.blueEyeOpen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.decorView?.foreground = ColorDrawable(UtilBlueEye.getFilterColor(true))
        }
        // This view becomes the dialog's content.
        return customView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the fragment's own dismissal handling, so the listener sees an already
        // dismissed dialog.
        dismissListener?.onDismiss(dialog)
    }


}

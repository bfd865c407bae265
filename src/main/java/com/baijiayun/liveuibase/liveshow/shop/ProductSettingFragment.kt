/*
 * Shows one switch that hides or shows product prices in the live show, and keeps it in step with
 * liveShowVM in both directions: the switch writes the flag, and the flag's observable writes back
 * to the switch. The background is rounded on the top corners only. The close button does nothing
 * itself; it hands this fragment to whatever listener was set through setCloseListener.
 */
package com.baijiayun.liveuibase.liveshow.shop

import android.view.View
import androidx.fragment.app.Fragment
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentProductSettingBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ProductSettingFragment() : BasePadFragment() {
    private var disposes: CompositeDisposable? = null
    private var _binding: BjyBaseFragmentProductSettingBinding? = null
    private val binding: BjyBaseFragmentProductSettingBinding
        get() = _binding!!
    private var closeListener: ((Fragment) -> Unit)? = null
    override fun getLayoutId() = R.layout.bjy_base_fragment_product_setting
    override fun init(view: View) {
        super.init(view)
        disposes = CompositeDisposable()
        _binding = BjyBaseFragmentProductSettingBinding.bind(view)
        binding.root.background = DrawableBuilder().solidColor(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                view.context, R.attr.base_theme_window_bg_color
            )
        ).cornerRadii(8.dp, 8.dp, 0, 0).build()
        // The switch gets its starting value before the listener is attached, so this first set
        // does not call back into the view model.
        binding.swPrice.isChecked = routerViewModel.liveRoom.liveShowVM.isProductPriceVisible
        binding.swPrice.setOnCheckedChangeListener { _, b ->
            if (b != routerViewModel.liveRoom.liveShowVM.isProductPriceVisible) {
                routerViewModel.liveRoom.liveShowVM.setProductPriceVisible(b)
            }
        }
        binding.ivClose.setOnClickListener {
            // If no listener has been set, tapping close has no effect.
            closeListener?.invoke(this@ProductSettingFragment)
        }
        disposes?.addAll(routerViewModel.liveRoom.liveShowVM.observableOfProductPriceVisible.observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe {
            binding.swPrice.isChecked = it
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription is disposed before _binding is cleared because its callback reads
        // binding, and that getter throws once _binding is null.
        RxUtils.dispose(disposes)
        _binding = null
    }

    fun setCloseListener(closeListener: ((Fragment) -> Unit)?) {
        this.closeListener = closeListener
    }
}

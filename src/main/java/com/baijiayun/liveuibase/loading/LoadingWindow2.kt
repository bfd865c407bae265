/*
 * Shows a loading screen for the given activity and animates its progress bar as launch steps
 * arrive. The layout is bound when the window is constructed and bound again each time it attaches
 * to a window. On detach the binding is cleared and any running animation is cancelled, so binding
 * may only be read while attached. At step 2, if the activity-scoped RouterViewModel already holds
 * a room with a partner config, it applies that config's background, logo and progress colours.
 * checkDevice enters the room straight away, and the error and success callbacks do nothing.
 */
package com.baijiayun.liveuibase.loading

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.glide.Glide
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseFragmentLoading2Binding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class LoadingWindow2(private val activity: FragmentActivity) : ILoadingWindow {

    /**
     * Inflated with no parent, so the root's layout params are dropped and the host that adds this
     * view supplies them.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(activity).inflate(
            R.layout.bjy_base_fragment_loading2, null as ViewGroup?
        )
    }

    private var _binding: BjyBaseFragmentLoading2Binding? = null
    /**
     * Throws if read after a detach has cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this reads the same RouterViewModel as other activity-scoped
     * users.
     */
    private val routerViewModel by lazy {
        ViewModelProvider(activity, BaseViewModelFactory { RouterViewModel() }).get(RouterViewModel::class.java)
    }

    init {
        _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
        rootView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                _binding = BjyBaseFragmentLoading2Binding.bind(rootView)
            }

            override fun onViewDetachedFromWindow(v: View) {
                this@LoadingWindow2._binding = null
                animator?.cancel()
            }
        })
    }

    private var animator: ObjectAnimator? = null

    override val view: View get() = rootView

    override fun checkDevice(enterRoom: () -> Unit) {
        enterRoom()
    }

    override fun onLaunchSteps(step: Int, total: Int) {
        val currentProgress = binding.windowLoadingProgressbar.progress
        // Integer percent, for example step 3 of total 4 gives 300 / 4 = 75; total must be
        // nonzero.
        val percent = (step * 100) / total
        // A running animation is cancelled so the new one starts from the bar's current value
        // instead of racing the old one.
        if (animator != null && animator!!.isRunning) animator?.cancel()
        animator = ObjectAnimator.ofInt(
            binding.windowLoadingProgressbar, "progress", currentProgress, percent
        )
        animator?.duration = 200L
        animator?.interpolator = AccelerateInterpolator()
        animator?.start()

        LPLogger.d("loadingWindow", "onLaunchSteps: 百分比=$step")
        if (routerViewModel.isLiveRoomInitialized && routerViewModel.liveRoom.partnerConfig != null) {
            // Branding is applied only on step 2; other steps only move the bar.
            if (step == 2) {
                val iconUrl = routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingCustomIconUrl
                val bgUrl = routerViewModel.liveRoom.partnerConfig.smallCourseLogo.loadingBgUrl
                // With no background URL, the image view falls back to the theme's dark loading
                // colour.
                if(!TextUtils.isEmpty(bgUrl)){
                    Glide.with(activity).load(bgUrl).into(binding.windowLoadingBgIv)
                }else{
                    binding.windowLoadingBgIv.setBackgroundColor(ContextCompat.getColor(activity, R.color.bjy_base_dark_loading_window_bg))
                }
                if(!TextUtils.isEmpty(iconUrl)){
                    // The default blue logo is also used when the icon URL fails to load.
                    Glide.with(activity).load(iconUrl).apply(
                        RequestOptions().error(R.drawable.base_ic_vector_logo_blue)
                    ).into(binding.windowLoadingLogoIv)
                }else{
                    binding.windowLoadingLogoIv.setImageResource(R.drawable.base_ic_vector_logo_blue)
                }
                LPLogger.d(
                    "LPLaunchListener",
                    "onLaunchSteps: text color=" + routerViewModel.liveRoom.partnerConfig.progressTextColor + ".....bar color=" + routerViewModel.liveRoom.partnerConfig.progressBarColor + "....step=" + step
                )
                binding.windowLoadingProgressbar.descColor = routerViewModel.liveRoom.partnerConfig.progressTextColor
                binding.windowLoadingProgressbar.progressBarColor = routerViewModel.liveRoom.partnerConfig.progressBarColor
            }
        }
    }

    override fun onLaunchError(error: LPError) {
    }

    override fun onLaunchSuccess(room: LiveRoom) {

    }
}

package com.galtefen.android.xike.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.base.feature.databinding.MiniPlayerLayoutBinding
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.view.AlbumTagInfo

class MiniPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached directly into this layout.
     */
    private val binding = MiniPlayerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var playButtonListener: (() -> Unit)? = null
    private var containerClickListener: (() -> Unit)? = null
    private var rotateAnimator: ObjectAnimator? = null

    init {
        setupClickListeners()
        createRotateAnimator()
    }

    fun setupClickListeners() {
        binding.playButton.setOnClickListener {
            playButtonListener?.invoke()
        }

        binding.containerView.setOnClickListener {
            containerClickListener?.invoke()
        }
    }

    fun createRotateAnimator() {
        rotateAnimator = ObjectAnimator.ofFloat(binding.albumCover, "rotation", 0f, 360f).apply {
            // One full turn every 10 seconds, repeating forever at constant speed.
            duration = 10000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    fun startAnimations() {
        // Resumes only an animator that was started and then paused. Otherwise start() runs from
        // 0°, so calling this while already playing restarts the rotation.
        if (rotateAnimator?.isStarted == true && rotateAnimator?.isPaused == true) {
            rotateAnimator?.resume()
            binding.animationView.resumeAnimation()
        } else {
            rotateAnimator?.start()
            binding.animationView.playAnimation()
        }
    }

    fun pauseAnimations() {
        rotateAnimator?.pause()
        binding.animationView.pauseAnimation()
    }

    fun setOnPlayButtonClickListener(listener: () -> Unit) {
        playButtonListener = listener
    }

    fun setOnContainerClickListener(listener: () -> Unit) {
        containerClickListener = listener
    }

    fun setPlaying(isPlaying: Boolean) {
        binding.playButton.setImageResource(
            if (isPlaying) com.talreto.common.android.lib.R.drawable.xk_ic_pause else com.talreto.common.android.lib.R.drawable.xk_ic_play
        )
        
        if (isPlaying) {
            startAnimations()
        } else {
            pauseAnimations()
        }
    }

    fun setProgress(progress: Int) {
        // Values outside 0..100 are ignored and the previous progress stays.
        if (progress in 0..100) {
            binding.progressBar.progress = progress
        }
    }

    fun setCoverUrl(url: String) {
        UtilLog.d("MiniPlayerView", "更新封面图片: $url")
        // An empty URL leaves the current cover unchanged instead of clearing it.
        if (url.isEmpty()) return
        
        with(binding.albumCover) {
            setRadius(UtilResource.getDimensionPixelSize(R.dimen.size_icon_20))
            setAlbumInfo(AlbumTagInfo(cover = url))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach the animator is null, so later start, pause and resume calls only affect
        // animationView.
        rotateAnimator?.cancel()
        rotateAnimator = null
    }
}

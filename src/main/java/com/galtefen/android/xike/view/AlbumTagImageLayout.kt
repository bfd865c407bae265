/*
 * Shows an album cover with overlays: a left tag icon, an optional right label icon, a limit text
 * badge and an optional gold border. The constructor inflates the binding into this view and hides
 * the limit badge, the right and touch tags and the play-count row, so nothing extra shows until
 * data arrives. setAlbumInfo is the main entry point: it loads the cover, then applies the right
 * icon, limit text and gold border from one AlbumTagInfo. isHideLimit is shared state: after
 * setHideLimit(true), every later setLimit call keeps the badge hidden.
 */
package com.galtefen.android.xike.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilImageCoil
import com.talreto.common.android.lib.util.UtilResource
import app.xike.android.common.databinding.AlbumTagImageLayoutBinding
import app.util2.TextFormatUtil
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners

class AlbumTagImageLayout : ConstraintLayout {

    companion object {
        const val TAG = "AlbumTagImageLayout"
        /**
         * Maps label type codes to drawable ids; any other code gives 0, which
         * setRightImageByLabelType treats as no icon. For example, 999 gives the finish icon and 7
         * gives 0.
         */
        fun getRightImageByLabelType(labelType: Int): Int {
            return when (labelType) {
                1 -> R.drawable.label_ic_yiyuan
                2 -> R.drawable.label_ic_xianmian
                3 -> R.drawable.label_ic_resau
                4 -> R.drawable.label_ic_remen
                5 -> R.drawable.icon_reading_rectangle
                999 -> R.drawable.icon_finish_rectangle
                else -> 0
            }
        }
    }

    /**
     * Assigned in the constructor, so the non-null getter below only throws if it is read before
     * inflation finishes.
     */
    private var _binding: AlbumTagImageLayoutBinding? = null
    private val binding
        get() = _binding!!

    /**
     * Remembered across calls so later setLimit calls respect the hidden state.
     */
    private var isHideLimit = false

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and the initial
     * hiding run on every path.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(context).let {
            // attachToParent is true, so the inflated views become children of this layout.
            _binding = AlbumTagImageLayoutBinding.inflate(it, this, true)
        }
        with(binding) {
            vLimitTag.visibility = View.GONE
            vRightTagImg.visibility = View.GONE
            vTouchTagImg.visibility = View.GONE
            vPlayCountLl.visibility = View.GONE
        }

        // Default corner radius from size_10; setRadius can replace it later.
        binding.coverIv.setRoundCorners(resources.getDimensionPixelSize(R.dimen.size_10).toFloat())
    }

    @MainThread
    fun setAlbumInfo(albumTagInfo: AlbumTagInfo) {
        // Only a non-null cover is turned into a webp URL, and null goes straight to the loader.
        // RGB_565 stores two bytes per pixel with no alpha channel.
        UtilImageCoil.load(binding.coverIv, albumTagInfo.cover?.let { WebImageUrlHelper.toWebpUrl(it) }, placeHolder = R.drawable.default_cover_small_1, errorHolder = R.drawable.default_cover_small_1, config = Bitmap.Config.RGB_565)
        binding.vTagImg.setImageResource(R.drawable.label_ic_read)
        // A null label type becomes 0, which maps to no right icon.
        setRightImageByLabelType(albumTagInfo.labelType ?: 0)
        setLimit(albumTagInfo.limitTitle, false)
        setGoldBorder(albumTagInfo.labelType ?: 0, albumTagInfo.showGoldBorder)
    }

    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        binding.coverIv.scaleType = scaleType
    }

    /**
     * The border only shows for label types 1 and 2 with showGoldBorder set. In that case the
     * cover is inset by size_1 on each side so the line shows around it. Every other case makes
     * the line INVISIBLE, which keeps its space, and resets the cover margins to zero.
     */
    private fun setGoldBorder(labelType: Int, showGoldBorder: Boolean) {
        if (labelType == 1 || labelType == 2) {
            if (showGoldBorder) {
                binding.vGoldLine.visibility = View.VISIBLE
                binding.coverIv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    val margin = UtilResource.getDimensionPixelSize(R.dimen.size_1)
                    setMargins(margin, margin, margin, margin)
                }
            } else {
                binding.vGoldLine.visibility = View.INVISIBLE
                binding.coverIv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(0, 0, 0, 0)
                }
            }
        } else {
            binding.vGoldLine.visibility = View.INVISIBLE
            binding.coverIv.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(0, 0, 0, 0)
            }
        }
    }

    fun setHideLimit(hideLimit: Boolean) {
        isHideLimit = hideLimit
        // Setting false makes the badge visible right away, even if no limit text has been set.
        binding.vLimitTag.visibility = if (hideLimit) View.GONE else View.VISIBLE
    }

    fun setLimit(limitText: CharSequence?, needDarkText: Boolean = false) {
        // Null, empty or whitespace-only text such as " " hides the badge.
        if (isHideLimit || limitText == null || limitText.isBlank()) {
            binding.vLimitTag.visibility = View.GONE
        } else {
            binding.vLimitTag.visibility = View.VISIBLE
            binding.vLimitTag.text = limitText
            binding.vLimitTag.setTextColor(
                if (needDarkText) {
                    UtilResource.getColor(R.color.white_e5)
                } else {
                    UtilResource.getColor(com.baijiayun.blive.R.color.white)
                }
            )
        }
    }

    /**
     * A negative count hides the row. When the formatted text contains 万 or 亿, its last character
     * is split off as the unit, so "1.2万" shows "1.2" with the unit "万". The !! throws if
     * formatCount returns null.
     */
    private fun setPlayCount(playTimes: Long) {
        if (playTimes >= 0) {
            val text = TextFormatUtil.formatCount(playTimes)!!
            if (text.contains("万") || text.contains("亿")) {
                binding.vPlayCount.text = text.substring(0, text.length - 1)
                binding.vPlayCountUnit.text = text.substring(text.length - 1)
                binding.vPlayCountUnit.visibility = View.VISIBLE
            } else {
                binding.vPlayCount.text = text
                binding.vPlayCountUnit.visibility = View.GONE
            }
            binding.vPlayCountLl.visibility = View.VISIBLE
        } else {
            binding.vPlayCountLl.visibility = View.GONE
        }
    }

    private fun setRightImageByLabelType(labelType: Int) {
        val imageResId = getRightImageByLabelType(labelType)
        // Catches the 0 returned for unknown label types.
        if (imageResId <= 0) {
            binding.vRightTagImg.visibility = View.GONE
        } else {
            binding.vRightTagImg.visibility = View.VISIBLE
            binding.vRightTagImg.setImageResource(imageResId)
        }
    }

    /**
     * Sets the card radius and the cover rounding together so their corners match.
     */
    @MainThread
    fun setRadius(round: Float) {
        binding.cvRoot.radius = round
        binding.coverIv.setRoundCorners(round)
    }
}

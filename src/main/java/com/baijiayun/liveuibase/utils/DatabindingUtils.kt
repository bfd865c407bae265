/*
 * Data-binding helpers for the UI. They format a millisecond timestamp as hour:minute text, load a
 * URL into an ImageView as a circle-cropped Glide image, and color a RoundImageView's circle from
 * a user number. The two adapters are @JvmStatic, so generated binding code can call them from the
 * imageUrl and setCircleBackgroundByUserNumber attributes.
 */
package com.baijiayun.liveuibase.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.baijiayun.glide.Glide
import com.baijiayun.glide.load.resource.bitmap.CircleCrop
import com.baijiayun.glide.request.RequestOptions
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.liveuibase.R
import java.text.SimpleDateFormat
import java.util.Locale

class DatabindingUtils {
    @SuppressLint("ConstantLocale")
    companion object {

        /**
         * Built on first use and then reused; the locale is read once at that moment, so a later
         * locale change is not picked up.
         */
        private val simpleDataFormat by lazy {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }

        fun formatTime(time: Long): String {
            return simpleDataFormat.format(time)
        }

        @BindingAdapter("imageUrl")
        @JvmStatic
        fun loadImg(imageView: ImageView, url: String?) {
            val requestOptions: RequestOptions = RequestOptions.bitmapTransform(CircleCrop()).error(R.drawable.base_ic_baijiayun_logo)
            // A null URL leaves the view as it is; the error logo only appears when a non-null URL
            // fails to load.
            if (url != null) {
                Glide.with(imageView.context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView)
            }
        }

        @BindingAdapter("setCircleBackgroundByUserNumber")
        @JvmStatic
        fun setCircleBackgroundByUserNumber(imageView: RoundImageView, userNumber: String) {
            imageView.setCircleBackgroundColor(Color.HSVToColor(ColorUtil.getColor(userNumber)))
        }
    }
}

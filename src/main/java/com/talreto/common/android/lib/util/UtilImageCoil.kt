package com.talreto.common.android.lib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.lifecycle.Lifecycle
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import j.c_2.a_2
import j.i.g_2
import j.p.e
import j.r.b_2
import java.io.File
import okhttp3.OkHttpClient

object UtilImageCoil {

    private var imageLoader: ImageLoader? = null

    fun init(context: Context, client: OkHttpClient? = null) {

        // A second call returns here, so a client passed to a later init is never applied.
        if (imageLoader != null) return

        val builder = ImageLoader.Builder(context)
            .f(a_2().apply {
                // ImageDecoderDecoder relies on the platform ImageDecoder, which exists only from
                // Android P (API 28); older devices take the other branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    a(ImageDecoderDecoder(context))
                } else {
                    a(g_2())
                }
            }.d())

        // With no client given, the builder is left as it is.
        client?.let {
            builder.g(it)
        }
        imageLoader = builder.b()
    }

    /**
     * Throws until init has run at least once; every load method goes through here.
     */
    fun getImageLoader(): ImageLoader {
        return imageLoader
            ?: throw kotlin.UninitializedPropertyAccessException("Must call UtilImageCoil.init(context) first!")
    }

    suspend fun getBitmap(context: Context, url: String = ""): Bitmap? {

        val request = ImageRequest.Builder(context)
            .g(url)
            .d()

        val result = getImageLoader().b(request)
        // Null when result.a() yields null; otherwise converted with
        // UtilDrawable.drawableToBitmap.
        return result.a()?.let {
            UtilDrawable.drawableToBitmap(it)
        }
    }


    fun loadCommon(requestBuilder: ImageRequest.Builder): e {
        return getImageLoader().a(requestBuilder.d())
    }

    @JvmOverloads
    fun loadTarget(
        context: Context,
        target: b_2,
        url: String = "",
        @DrawableRes placeholder: Int? = null,
        @DrawableRes size: Int? = null
    ): e {

        val request = ImageRequest.Builder(context).apply {

            placeholder?.let {
                p(it)
            }

            size?.let {
                j(it)
            }

        }
            .g(url)
            .x(target)
            .c(Bitmap.Config.RGB_565)
            .b(false)
            .d()
        return getImageLoader().a(request)
    }

    @JvmOverloads
    fun loadIV(
        target: ImageView,
        url: String = "",
        @DrawableRes placeholder: Int? = null,
        @DrawableRes size: Int? = null,
        config: Bitmap.Config? = null
    ) : e {
        return load(target, url = url, placeholderRes = placeholder, sizePx = size, config = config)
    }

    fun load(
        target: ImageView,
        url: String? = null,
        uri: Uri? = null,
        bitmap: Bitmap? = null,
        @DrawableRes resId: Int? = null,
        drawable: Drawable? = null,
        file: File? = null,
        crossfade: Boolean = false,
        lifecycle: Lifecycle? = null,
        @DrawableRes placeholderRes: Int? = null,
        @DrawableRes sizePx: Int? = null,
        @Px cornerRadius: Float? = null,
        config: Bitmap.Config? = null,
        transformations: List<j.s.c_2>? = null,
        memoryCachePolicy: CachePolicy? = null,
        diskCachePolicy: CachePolicy? = null,
        networkCachePolicy: CachePolicy? = null,
        listener: ImageRequest.a_2? = null,
        allowHardware: Boolean? = null // 是否允许硬件位图 true 则使用硬件位图
    ) : e {

        // The first non-null source wins, in the order url, uri, bitmap, resId, drawable, file; if
        // all are null, null is passed as the data.
        val mData = url ?: uri ?: bitmap ?: resId ?: drawable ?: file

        val context = target.context

        val requestBuilder = ImageRequest.Builder(context)
            .g(mData)
            .w(target)
            .apply {

                allowHardware?.let {
                    a(it)
                }

                // 添加监听器
                listener?.let {
                    m(it)
                }

                // 磁盘缓存策略
                diskCachePolicy?.let {
                    i(it)
                }


                // 内存缓存策略
                memoryCachePolicy?.let {
                    n(it)
                }

                // 缓存策略
                networkCachePolicy?.let {
                    o(it)
                }

                // 渐变动画
                f(crossfade)

                placeholderRes?.let {
                    p(it)
                }

                // 生命周期
                lifecycle?.let {
                    l(it)
                }

                sizePx?.let {
                    j(it)
                    k(it)
                }

                config?.let {
                    c(it)
                }
            }

        // 变形集合
        val transformationList = ArrayList<j.s.c_2>()

        // The corner-radius transformation is added before the caller's list, so it keeps that
        // position in the order given to the request.
        cornerRadius?.let {
            // 圆角
            transformationList.add(j.s.b_2(it)) // cornerRadius
        }

        transformations?.let {
            if (transformations.isNotEmpty()) {
                transformationList.addAll(transformations)
            }
        }

        // Only set when there is at least one transformation, so a request with none leaves the
        // builder's own setting untouched.
        if (transformationList.isNotEmpty()) {
            requestBuilder.y(transformationList)
        }

        val imageRequest = requestBuilder.d()

        return getImageLoader().a(imageRequest)
    }
}

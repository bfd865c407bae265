/*
 * Wraps one process-wide Coil ImageLoader and builds image requests for it. init must run first.
 * It creates the loader only once, with an animated-image decoder chosen by API level and an
 * optional OkHttpClient. Until then, getImageLoader throws. getBitmap waits for a single request
 * inside a coroutine and converts the drawable it gets back. loadCommon, loadTarget and the load
 * forms enqueue asynchronously and return a Disposable. loadIV and the short load overloads
 * forward to the full load, which merges its alias parameters by taking the first non-null one.
 */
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
import coil.ComponentRegistry
import coil.decode.GifDecoder
import coil.request.Disposable
import coil.target.Target
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation
import java.io.File
import okhttp3.OkHttpClient

object UtilImageCoil {

    /**
     * Null until init runs; every request reaches it only through getImageLoader.
     */
    private var imageLoader: ImageLoader? = null

    fun init(context: Context, client: OkHttpClient? = null) {

        // Later calls return here, so the first loader and its client stay in use and any new
        // client is ignored.
        if (imageLoader != null) return

        val builder = ImageLoader.Builder(context)
            .componentRegistry(ComponentRegistry.Builder().apply {
                // ImageDecoderDecoder needs API 28 (P), so older devices get GifDecoder for
                // animated GIFs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder(context))
                } else {
                    add(GifDecoder())
                }
            }.build())

        // The client is set only when one is passed; otherwise the builder's own network setup is
        // left unchanged.
        client?.let {
            builder.okHttpClient(it)
        }
        imageLoader = builder.build()
    }

    /**
     * Every load path calls this, so a missing init surfaces as
     * UninitializedPropertyAccessException when the request is started.
     */
    fun getImageLoader(): ImageLoader {
        return imageLoader
            ?: throw kotlin.UninitializedPropertyAccessException("Must call UtilImageCoil.init(context) first!")
    }

    /**
     * execute suspends until the request finishes, so this must be called from a coroutine.
     */
    suspend fun getBitmap(context: Context, url: String = ""): Bitmap? {

        val request = ImageRequest.Builder(context)
            .data(url)
            .build()

        val result = getImageLoader().execute(request)
        // Null when result.drawable is null; otherwise converted with
        // UtilDrawable.drawableToBitmap.
        return result.drawable?.let {
            UtilDrawable.drawableToBitmap(it)
        }
    }


    /**
     * For callers that build the whole request themselves; only build and enqueue happen here.
     */
    fun loadCommon(requestBuilder: ImageRequest.Builder): Disposable {
        return getImageLoader().enqueue(requestBuilder.build())
    }

    @JvmOverloads
    fun loadTarget(
        context: Context,
        target: Target,
        url: String = "",
        @DrawableRes placeholder: Int? = null,
        @DrawableRes size: Int? = null
    ): Disposable {

        // placeholder and size are set only when given, so Coil's defaults apply otherwise.
        val request = ImageRequest.Builder(context).apply {

            placeholder?.let {
                placeholder(it)
            }

            size?.let {
                size(it)
            }

        }
            .data(url)
            .target(target)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .allowHardware(false)
            .build()
        // The request uses RGB_565 (two bytes per pixel) and disallows hardware bitmaps, so the
        // target receives a software bitmap that can be drawn on a Canvas.
        return getImageLoader().enqueue(request)
    }

    @JvmOverloads
    fun loadIV(
        target: ImageView,
        url: String = "",
        @DrawableRes placeholder: Int? = null,
        @DrawableRes size: Int? = null,
        config: Bitmap.Config? = null
    ) : Disposable {
        // placeholder maps to placeholderRes and size maps to sizePx, so loadIV's placeholder
        // takes top precedence in load.
        return load(target, url = url, placeholderRes = placeholder, sizePx = size, config = config)
    }

    /**
     * Options left null are never applied to the builder, so Coil's defaults stay in force for
     * them.
     */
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
        transformations: List<Transformation>? = null,
        memoryCachePolicy: CachePolicy? = null,
        diskCachePolicy: CachePolicy? = null,
        networkCachePolicy: CachePolicy? = null,
        listener: ImageRequest.Listener? = null,
        allowHardware: Boolean? = null, // 是否允许硬件位图 true 则使用硬件位图
        // The names the app's callers use for the placeholder, error image, corner and config.
        @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null,
        @DrawableRes placeholderResource: Int? = null,
        @DrawableRes fallbackResource: Int? = null,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        @DrawableRes placeHolder: Int? = null,
        @DrawableRes errorHolder: Int? = null,
        @DrawableRes loadFailResId: Int? = null,
        @DrawableRes errorImg: Int? = null,
        @Px roundedCornerRadius: Float? = null,
        @Px bottomLeftPx: Float? = null,
        bitmapConfig: Bitmap.Config? = null
    ) : Disposable {

        // The first non-null source wins in the order url, uri, bitmap, resId, drawable, file. For
        // example, if both url and file are passed, only url is loaded. If all are null, null is
        // passed as data.
        val mData = url ?: uri ?: bitmap ?: resId ?: drawable ?: file

        // The request context comes from the view itself, so no separate context parameter is
        // needed.
        val context = target.context

        val requestBuilder = ImageRequest.Builder(context)
            .data(mData)
            .target(target)
            .apply {

                allowHardware?.let {
                    allowHardware(it)
                }

                // 添加监听器
                listener?.let {
                    listener(it)
                }

                // 磁盘缓存策略
                diskCachePolicy?.let {
                    diskCachePolicy(it)
                }


                // 内存缓存策略
                memoryCachePolicy?.let {
                    memoryCachePolicy(it)
                }

                // 缓存策略
                networkCachePolicy?.let {
                    networkCachePolicy(it)
                }

                // 渐变动画
                crossfade(crossfade)

                (placeholderRes ?: placeholder ?: placeholderResource ?: placeholderResId ?: placeHolder)?.let {
                    // Precedence is placeholderRes, placeholder, placeholderResource,
                    // placeholderResId, placeHolder; for example, passing placeholder and
                    // placeHolder uses placeholder.
                    placeholder(it)
                }

                (error ?: errorResId ?: errorHolder ?: loadFailResId ?: errorImg)?.let {
                    // Precedence is error, errorResId, errorHolder, loadFailResId, errorImg.
                    error(it)
                }

                fallbackResource?.let {
                    // fallbackResource has no alias and is applied on its own.
                    fallback(it)
                }

                // 生命周期
                lifecycle?.let {
                    // Tying the request to this lifecycle lets Coil wait on or dispose it with
                    // that owner.
                    lifecycle(it)
                }

                sizePx?.let {
                    // Passed straight to size(Int), which applies it to both width and height.
                    size(it)
                }

                (config ?: bitmapConfig)?.let {
                    // config takes precedence over bitmapConfig when both are given.
                    bitmapConfig(it)
                }
            }

        // 变形集合
        val transformationList = ArrayList<Transformation>()

        (cornerRadius ?: roundedCornerRadius)?.let {
            // 圆角
            transformationList.add(RoundedCornersTransformation(it)) // cornerRadius
        }
        // This adds a second transformation that rounds only the bottom-left corner. With
        // cornerRadius 8f and bottomLeftPx 16f, the list holds two transformations, applied
        // uniform first.
        bottomLeftPx?.let {
            transformationList.add(RoundedCornersTransformation(bottomLeft = it))
        }

        // Caller transformations come after the corner ones, and Coil applies the list in order,
        // so they run on the already-rounded image.
        transformations?.let {
            if (transformations.isNotEmpty()) {
                transformationList.addAll(transformations)
            }
        }

        // Transformations are set only when the list is non-empty, so a plain request carries
        // none.
        if (transformationList.isNotEmpty()) {
            requestBuilder.transformations(transformationList)
        }

        val imageRequest = requestBuilder.build()

        // enqueue returns at once; the Disposable lets the caller cancel the request.
        return getImageLoader().enqueue(imageRequest)
    }

    /**
     * The form of the callers that name the view imageView.
     */
    fun load(
        imageView: ImageView,
        url: String? = null,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        @Px roundedCornerRadius: Float? = null,
        transformations: List<Transformation>? = null
    ): Disposable = load(
        imageView, url = url, crossfade = false, placeholder = placeholder, error = error,
        placeholderResId = placeholderResId, errorResId = errorResId,
        roundedCornerRadius = roundedCornerRadius, transformations = transformations
    )

    /**
     * The form of the callers that name the view view.
     */
    fun load(
        view: ImageView,
        url: String? = null,
        @DrawableRes placeholderResId: Int? = null,
        @DrawableRes errorResId: Int? = null,
        @Px bottomLeftPx: Float? = null,
        bitmapConfig: Bitmap.Config? = null
    ): Disposable = load(
        view, url = url, crossfade = false, placeholderResId = placeholderResId, errorResId = errorResId,
        bottomLeftPx = bottomLeftPx, bitmapConfig = bitmapConfig
    )
}

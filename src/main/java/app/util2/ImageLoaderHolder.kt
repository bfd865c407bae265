/*
 * Holds one shared Coil ImageLoader with a GIF decoder chosen by API level, and hands that same
 * instance to every caller.
 */
package app.util2

import android.os.Build
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import com.galtefen.android.xike.MainApplication
import coil.ComponentRegistry
import coil.decode.GifDecoder

object ImageLoaderHolder {

    /**
     * This is built the first time the object is touched, so MainApplication.instance must already
     * be set by then.
     */
    private val imageLoader: ImageLoader = ImageLoader.Builder(MainApplication.instance)
        .componentRegistry(
            ComponentRegistry.Builder().apply {
                // ImageDecoderDecoder needs API 28, so older devices get GifDecoder instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder(MainApplication.instance))
                } else {
                    add(GifDecoder())
                }
            }.build()
        )
        .build()


    fun getImageLoader(): ImageLoader { return imageLoader }

}

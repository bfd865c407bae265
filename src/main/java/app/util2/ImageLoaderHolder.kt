package app.util2

import android.os.Build
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import com.galtefen.android.xike.MainApplication
import j.c_2
import j.i.g_2

object ImageLoaderHolder {

    /**
     * Built once, on first access to the object, with the application context. All callers share
     * this loader.
     */
    private val imageLoader: ImageLoader = ImageLoader.Builder(MainApplication.instance)
        .f(
            c_2.a_2().apply {
                // ImageDecoderDecoder needs API 28, so older devices get g_2 instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    a(ImageDecoderDecoder(MainApplication.instance))
                } else {
                    a(g_2())
                }
            }.d()
        )
        .b()


    fun getImageLoader(): ImageLoader { return imageLoader }

}

/*
 * Works out colors for display. adjustColor keeps a color's hue but forces its saturation,
 * brightness and alpha, and getDominantColor picks a color from a bitmap through Palette.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.Color
import androidx.palette.graphics.Palette
import com.talreto.common.android.lib.util.UtilLog

object MainColorUtil {

    /**
     * 根据提供的透明度、饱和度和亮度值调整颜色
     *
     * @param color 原始颜色值
     * @param alpha 透明度，范围在0.0到1.0之间
     * @param saturation 饱和度，范围在0到100之间
     * @param brightness 亮度，范围在0到100之间
     * @return 调整后的新颜色值
     */
    fun adjustColor(color: Int, alpha: Float, saturation: Int, brightness: Int): Int {
        try {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            // 更新饱和度和亮度
            hsv[1] = saturation / 100f
            // Only the hue survives from the input. For example, saturation 80 and brightness 50
            // become 0.8 and 0.5, and alpha 0.5 becomes 127 because toInt truncates 127.5.
            hsv[2] = brightness / 100f
            // 转换回ARGB颜色
            return Color.HSVToColor((alpha * 255).toInt(), hsv)
        }catch (e:Exception){
            UtilLog.e("GetMainColorUtil","covertColor error:"+e.message)
        }
       return color
    }

    /**
     * 从给定的Bitmap中提取主要颜色
     *
     * @param bitmap 源Bitmap对象
     * @return 提取的主要颜色值，如果提取失败则返回默认颜色
     */
    fun getDominantColor(bitmap:Bitmap?,defaultColor: Int):Int{
        if(bitmap != null && !bitmap.isRecycled){
            // Palette reads an RGB_565 copy, so the caller's bitmap is not changed; generate runs
            // synchronously on the calling thread.
            val paletteBuilder = Palette.from(bitmap.copy(Bitmap.Config.RGB_565,false))
            val palette = paletteBuilder.generate()
            var swatch = palette.dominantSwatch
            if (swatch == null) {
                swatch = palette.darkMutedSwatch
            }
            return swatch?.rgb?:defaultColor
        }
        return defaultColor
    }

}

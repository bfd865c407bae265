/*
 * Reads app resources through a Resources object stored by init, and reads colors through
 * FineLib.currentApplication. init must be called before any method that uses sResources;
 * otherwise the lateinit field throws UninitializedPropertyAccessException. getColor does not
 * depend on init. Gradient colors are found by linear interpolation of the red, green and blue
 * channels between two color resources.
 */
package com.talreto.common.android.lib.util

import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.talreto.common.android.lib.FineLib

object UtilResource {

    private lateinit var sResources: Resources

    fun init(resources: Resources) {
        sResources = resources
    }

    fun getAssetsFile(fileName: String): AssetFileDescriptor? {
        return try {
            // Any exception gives null, e.g. a missing file, or an asset stored compressed that
            // openFd cannot open as a descriptor.
            sResources.assets.openFd(fileName)
        } catch (e: Exception) {
            null
        }
    }

    fun getColor(@ColorRes colorResId: Int): Int {
        // Resolved through ContextCompat against the application context, so the color follows
        // that context's configuration.
        return ContextCompat.getColor(FineLib.currentApplication, colorResId)
    }

    fun getDimensionPixelSize(dimenResId: Int): Int {
        return sResources.getDimensionPixelSize(dimenResId)
    }

    fun getGradientColorById(startColorResId: Int, endColorResId: Int, fraction: Float): Int {
        return getGradientColor(getColor(startColorResId), getColor(endColorResId), fraction)
    }

    fun getInteger(integerResId: Int): Int {
        return sResources.getInteger(integerResId)
    }

    fun getString(@StringRes stringResId: Int): String {
        return sResources.getString(stringResId)
    }


    fun getVectorDrawableCompat(
        @DrawableRes drawableResId: Int,
        @ColorRes tintColorResId: Int
    ): VectorDrawableCompat? {
        // create returns null when the drawable cannot be loaded. The tint is applied only to a
        // non-null result, and no theme is passed.
        return VectorDrawableCompat.create(sResources, drawableResId, null)?.apply {
            setTint(getColor(tintColorResId))
        }
    }

    private fun getGradientColor(startColor: Int, endColor: Int, fraction: Float): Int {
        // Each channel moves from start to end by fraction and is then truncated, e.g. red 0 to
        // 255 at 0.5 gives 127.5 and then 127.
        val red = Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * fraction
        val green =
            Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * fraction
        val blue =
            Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * fraction
        // Color.rgb makes the result fully opaque, so the alpha of both start and end colors is
        // ignored.
        return Color.rgb(red.toInt(), green.toInt(), blue.toInt())
    }

}

/*
 * String-keyed store for values reused in text drawing: flags, bitmaps, strings, paints, static
 * and boring layouts, draw lambdas, int arrays and sprite callbacks. Every map accepts null
 * values, so a key stored with null still counts under containsKey, while get returns null for it
 * just as for a missing key.
 */
package app.text.animation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

class LayoutCache {
    /**
     * A plain flag; nothing in this class clears or rebuilds the maps when it changes.
     */
    var dirty = false

    val boolCache = HashMap<String, Boolean?>()
    val bitmapCache = HashMap<String, Bitmap?>()
    val stringCache = HashMap<String, String?>()
    val textPaintCache = HashMap<String, TextPaint?>()
    val staticLayoutCache = HashMap<String, StaticLayout?>()
    val boringLayoutCache = HashMap<String, BoringLayout?>()
    /**
     * The draw lambdas take a canvas and an int and return a Boolean.
     */
    val drawCache = HashMap<String, ((Canvas, Int) -> Boolean)?>()
    val arrayCache = HashMap<String, IntArray?>()
    val callbackCache = HashMap<String, SpriteCallback?>()
    /**
     * Same as drawCache, but the lambda takes three ints instead of one.
     */
    val drawWithOffsetCache = HashMap<String, ((Canvas, Int, Int, Int) -> Boolean)?>()
}

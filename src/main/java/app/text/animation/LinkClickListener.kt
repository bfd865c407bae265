/*
 * Single-method callback that receives the clicked link as a string.
 */
package app.text.animation

interface LinkClickListener {
    fun onClick(link: String)
}

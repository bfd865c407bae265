package com.galtefen.android.xike.tool.trigger

class Trigger(
    name: String? = null,
    var enabled: Boolean = false,
    var oneShot: Boolean = false,
    var priority: Int = 0,
    var callback: () -> Unit = {}
) : Comparable<Trigger> {
    // Higher priority sorts first; equal priorities return 1, never 0.
    override fun compareTo(other: Trigger): Int {
        return if (this.priority > other.priority) {
            -1
        } else {
            1
        }
    }
}

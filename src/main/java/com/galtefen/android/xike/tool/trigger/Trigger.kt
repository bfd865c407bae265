package com.galtefen.android.xike.tool.trigger

class Trigger(
    name: String? = null,
    var enabled: Boolean = false,
    var oneShot: Boolean = false,
    var priority: Int = 0,
    var callback: () -> Unit = {}
) : Comparable<Trigger> {
    // Higher priority sorts first; equal priorities are ordered by identity, and a trigger compares equal to itself.
    override fun compareTo(other: Trigger): Int {
        return if (this.priority > other.priority) {
            -1
        } else if (this.priority < other.priority) {
            1
        } else {
            System.identityHashCode(this).compareTo(System.identityHashCode(other))
        }
    }
}

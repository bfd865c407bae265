/*
 * Holds one queued callback with its id, priority, invalid flag and block mode; compareTo puts
 * higher priority first and never returns 0, even for equal priorities.
 */
package com.talreto.common.android.lib.tools.trigger

/**
 * description:节点
 *
 */
class Trigger(
    var id: String? = null,// 节点ID
    var invalid: Boolean = false,// 是否无效节点
    var blockMode: Boolean = false,//阻塞模式
    var priority: Int = 0,// 优先级
    var triggerCallback: () -> Unit = {}, // 节点回调
) : Comparable<Trigger> {
    override fun compareTo(other: Trigger): Int {
        return if (this.priority > other.priority) {
            -1
        } else {
            1
        }
    }
}

@file:JvmName("TriggerManagerKt")

package com.talreto.common.android.lib.tools.trigger

/**
 * description: 节点管理器
 *
 */

/**
 * 创建Trigger并且加入到节点链表
 *
 * @param triggerId
 * @param blockMode
 * @param priority
 * @param triggerCallback
 */
fun attachPopTrigger(
    triggerId: String,
    blockMode: Boolean = true,
    priority: Int,
    triggerCallback: () -> Unit = {},
) {
    // blockMode defaults to true, so later triggers wait until invalidTrigger(triggerId) is
    // called.
    val trigger = Trigger(triggerId, false, blockMode, priority, triggerCallback)
    TriggerManager.attach(trigger)
}

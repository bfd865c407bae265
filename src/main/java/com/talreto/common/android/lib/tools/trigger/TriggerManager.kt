/*
 * Runs queued Trigger callbacks in priority order, gated by a countdown and by blocking triggers.
 * attach and finishOneCondition call checkStartLoop, which starts next only when the countdown is
 * at or below zero and no blocking trigger is current. next keeps running triggers until it meets
 * a blocking one. That trigger stays in blockNode until invalidTrigger is called with its id,
 * which resumes the loop.
 */
package com.talreto.common.android.lib.tools.trigger

import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * description: 节点管理器
 *
 */
object TriggerManager {

    // 节点链表
    private var triggerList: PriorityQueue<Trigger>? = null

    // 当前阻塞模式的节点
    private var blockNode: Trigger? = null

    /**
     * 条件
     * 当条件为0的时候才会触发下一个,atomic 保证原子性
     */
    private val condition by lazy {
        AtomicInteger(0)
    }

    /**
     * 检测开始循环
     */
    private fun checkStartLoop() {
        if (condition.get() <= 0 && blockNode?.blockMode != true) {
            next()
        }
    }

    private fun isCurrentNode(nodeId: String): Boolean {
        return blockNode?.id == nodeId
    }

    /**
     * 添加节点,提供具备优先级排序节点链表
     *
     * @param trigger
     */
    @Synchronized
    fun add(trigger: Trigger) {
        if (triggerList == null) {
            triggerList = PriorityQueue()
        }

        triggerList?.offer(trigger)
    }

    /**
     * 添加节点并开始可以执行尝试
     *
     * @param trigger
     */
    fun attach(trigger: Trigger) {
        add(trigger)
        checkStartLoop()
    }

    /**
     * 清理所有信息
     */
    fun clear() {
        blockNode = null
        triggerList?.clear()
    }

    /**
     * condition -1 ,当条件0时候,触发开始尝试轮训
     *
     */
    fun finishOneCondition() {
        // Example: after setTriggerCallbackConditionNum(2), the second call brings the count to 0
        // and starts polling.
        condition.decrementAndGet()
        checkStartLoop()
    }

    /**
     * 使节点回调无效
     *
     * @param id
     */
    fun invalidTrigger(id: String) {
        triggerList?.run {
            if (!isNullOrEmpty()) {
                forEach {
                    if (it.id == id) {
                        it.invalid = true
                    }
                }
            }
        }
        if (isCurrentNode(id)) {
            next()
        }
    }

    /**
     * 轮询节点链表
     */
    @Synchronized
    fun next() {
        val trigger = triggerList?.poll()
        // Assigned before the null check, so polling an empty queue clears blockNode and later
        // attach calls can start the loop again.
        blockNode = trigger
        if (trigger != null) {
            // Invalid triggers are dropped by moving on to the next one without running their
            // callback.
            if (trigger.invalid) {
                this.next()
            } else {
                trigger.triggerCallback.invoke()
                if (!trigger.blockMode) {
                    this.next()
                }
            }
        }
    }

    /**
     * 最大条件次数
     * @param num
     */
    fun setTriggerCallbackConditionNum(num: Int) {
        condition.set(num)
    }

}

/*
 * Callback for the end of start-up that receives the main-thread total and each task's timing.
 */
package com.galtefen.startup

import com.galtefen.startup.model.CostTimesModel

interface StartupListener {
    /** Called once every task has finished; times are in nanoseconds, tasks in the order they ran. */
    fun onCompleted(totalMainThreadCostTime: Long, sortResult: List<CostTimesModel>)
}

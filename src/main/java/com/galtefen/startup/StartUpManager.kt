/*
 * Sorts the tasks once in start and gives each a one-shot CountDownLatch keyed by its class. It
 * launches background tasks on a cached pool, then runs the main-thread tasks in order on the
 * caller. Each run waits on its dependencies' latches, records its timing, and counts down its own
 * latch, the await latch when it counts toward it, and the shared remaining counter. Whichever of
 * start or a background task sees both remaining at zero and the main tasks done calls finish,
 * which reports the costs once.
 */
package com.galtefen.startup

import android.content.Context
import android.util.Log
import com.galtefen.startup.model.CostTimesModel
import com.galtefen.startup.model.LoggerLevel
import com.galtefen.startup.model.StartupConfig
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the added tasks in dependency order: main-thread tasks on the thread that calls [start], the others on
 * background threads, each after the tasks it depends on. A dependency that was not added is not waited for.
 * [await] blocks until every background task that asks to be waited on has finished.
 */
class StartUpManager private constructor(
    private val context: Context,
    private val startups: List<Startup<*>>,
    private val config: StartupConfig
) {
    /**
     * Filled in start before any task launches, and only read after that.
     */
    private val done = HashMap<Class<*>, CountDownLatch>()
    private val costs = Collections.synchronizedList(ArrayList<CostTimesModel>())
    /**
     * Counted down once per run, whatever the task's thread or outcome.
     */
    private val remaining = AtomicInteger(startups.size)
    /**
     * Replaced in start with one count per background task that asks to be waited on; before
     * start, await returns at once.
     */
    private var awaitLatch = CountDownLatch(0)
    private var mainThreadCost = 0L
    @Volatile
    private var mainTasksDone = false
    /**
     * Guarded by finish's lock, so onCompleted fires only once even when start and a background
     * task reach finish together.
     */
    private var finished = false

    fun start(): StartUpManager {
        val sorted = sort(startups)
        sorted.forEach { done[it.javaClass] = CountDownLatch(1) }
        // For example, A (main), B (background, waited on) and C (background, not waited on) give
        // a count of 1, so await waits for B alone.
        awaitLatch = CountDownLatch(sorted.count { !it.callCreateOnMainThread() && it.waitOnMainThread() })
        val begin = System.nanoTime()
        val background = sorted.filter { !it.callCreateOnMainThread() }
        if (background.isNotEmpty()) {
            // shutdown stops only new submissions; tasks already queued still run.
            val executor = Executors.newCachedThreadPool()
            background.forEach { task -> executor.execute { run(task) } }
            executor.shutdown()
        }
        // A main-thread task that depends on a background task blocks the calling thread until
        // that task is done.
        sorted.filter { it.callCreateOnMainThread() }.forEach { run(it) }
        // Measures the whole span on the caller, including time spent waiting on dependencies.
        mainThreadCost = System.nanoTime() - begin
        // Written after the main tasks and read by background threads. A background task that ends
        // before this is set sees false and leaves finish to start.
        mainTasksDone = true
        if (remaining.get() == 0) finish()
        return this
    }

    fun await() {
        awaitLatch.await()
    }

    private fun run(task: Startup<*>) {
        // Waiting on latches here, not sort order alone, is what orders tasks that run on
        // different threads.
        task.dependencies()?.forEach { done[it]?.await() }
        val start = System.nanoTime()
        try {
            task.create(context)
        } catch (e: Exception) {
            if (config.loggerLevel != LoggerLevel.NONE) Log.e(TAG, "${task.javaClass.simpleName} failed", e)
        } finally {
            costs.add(CostTimesModel(task.javaClass.simpleName, task.callCreateOnMainThread(), start, System.nanoTime()))
            if (config.loggerLevel == LoggerLevel.DEBUG) Log.d(TAG, "${task.javaClass.simpleName} done")
            done[task.javaClass]?.countDown()
            if (!task.callCreateOnMainThread() && task.waitOnMainThread()) awaitLatch.countDown()
            if (remaining.decrementAndGet() == 0 && mainTasksDone) finish()
        }
    }

    @Synchronized
    private fun finish() {
        if (finished) return
        finished = true
        // Passes a copy of costs, in completion order, so later changes to the list cannot reach
        // the listener.
        config.listener?.onCompleted(mainThreadCost, ArrayList(costs))
    }

    class Builder {
        private var config = StartupConfig.Builder().build()
        private val startups = ArrayList<Startup<*>>()

        fun setConfig(config: StartupConfig) = apply { this.config = config }

        fun addStartup(startup: Startup<*>) = apply { startups.add(startup) }

        /**
         * No tasks means no manager, so callers must handle null.
         */
        fun build(context: Context): StartUpManager? =
            if (startups.isEmpty()) null else StartUpManager(context, startups, config)
    }

    companion object {
        private const val TAG = "StartUpManager"

        /** Orders the tasks so that each comes after the added tasks it depends on; the added order is kept otherwise. */
        internal fun sort(startups: List<Startup<*>>): List<Startup<*>> {
            val byClass = startups.associateBy { it.javaClass }
            val sorted = ArrayList<Startup<*>>()
            val visiting = HashSet<Class<*>>()
            val placed = HashSet<Class<*>>()
            fun visit(task: Startup<*>) {
                if (task.javaClass in placed) return
                // Throws IllegalStateException on a cycle; with A→B→A, the check fails when A is
                // visited again while it is still in visiting.
                check(visiting.add(task.javaClass)) { "Circular start-up dependency at ${task.javaClass.simpleName}" }
                // For example, adding [A, B] where A depends on B gives [B, A].
                task.dependencies()?.forEach { dep -> byClass[dep]?.let { visit(it) } }
                visiting.remove(task.javaClass)
                placed.add(task.javaClass)
                sorted.add(task)
            }
            startups.forEach { visit(it) }
            return sorted
        }
    }
}

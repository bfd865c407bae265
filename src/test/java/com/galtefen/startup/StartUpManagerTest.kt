/*
 * Checks the startup framework's scheduling. The Task subclasses declare their dependencies and
 * the thread they run on. Each create records its task's name and thread in the companion's shared
 * collections, and the asserts read those back after start().await(). The second test builds two
 * tasks that depend on each other and expects building or starting them to throw
 * IllegalStateException.
 */
package com.galtefen.startup

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.galtefen.startup.model.CostTimesModel
import com.galtefen.startup.model.StartupConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class StartUpManagerTest {
    companion object {
        /**
         * Synchronized because tasks add to these from background threads and from the main
         * thread; the first test clears log, but threads keeps its entries between tests.
         */
        val log: MutableList<String> = Collections.synchronizedList(ArrayList())
        val threads: MutableMap<String, Thread> = Collections.synchronizedMap(HashMap())
    }

    open class Task(private val main: Boolean, private val wait: Boolean, private vararg val deps: Class<out Startup<*>>) :
        QStartup<String>() {
        override fun create(context: Context): String {
            Thread.sleep(20)
            log.add(javaClass.simpleName)
            threads[javaClass.simpleName] = Thread.currentThread()
            return javaClass.simpleName
        }
        override fun callCreateOnMainThread() = main
        override fun waitOnMainThread() = wait
        override fun dependencies(): List<Class<out Startup<*>>> = deps.toList()
    }

    /**
     * Base and Http run off the main thread and are waited for; Ui runs on the main thread after
     * Http; Player runs on the main thread with no dependency.
     */
    class Base : Task(false, true)
    class Http : Task(false, true, Base::class.java)
    class Ui : Task(true, false, Http::class.java)
    class Player : Task(true, false)

    @Test
    fun tasksRunAfterTheirDependenciesAndAwaitWaitsForBackgroundOnes() {
        log.clear()
        var costs: List<CostTimesModel>? = null
        val config = StartupConfig.Builder().setListener(object : StartupListener {
            override fun onCompleted(totalMainThreadCostTime: Long, sortResult: List<CostTimesModel>) {
                costs = sortResult
            }
        }).build()
        /**
         * Ui is added first and Base last, so the Base, Http, Ui order asserted below comes from
         * the dependencies and not from the order of addStartup.
         */
        StartUpManager.Builder().setConfig(config)
            .addStartup(Ui()).addStartup(Http()).addStartup(Player()).addStartup(Base())
            .build(RuntimeEnvironment.getApplication())!!.start().await()

        assertEquals(4, log.size)
        assertTrue(log.indexOf("Base") < log.indexOf("Http"))
        assertTrue(log.indexOf("Http") < log.indexOf("Ui"))
        assertSame(Looper.getMainLooper().thread, threads["Ui"])
        assertNotSame(Looper.getMainLooper().thread, threads["Base"])
        assertEquals(4, costs!!.size)
    }

    class Loop1 : Task(true, false, Loop2::class.java)
    class Loop2 : Task(true, false, Loop1::class.java)

    @Test(expected = IllegalStateException::class)
    fun circularDependenciesAreRefused() {
        StartUpManager.Builder().addStartup(Loop1()).addStartup(Loop2())
            .build(RuntimeEnvironment.getApplication())!!.start()
    }
}

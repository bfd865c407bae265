/*
 * Gives subclasses StartUpManager's default settings, so a task only needs to implement create.
 */
package com.galtefen.startup

/** Base of the app's start-up tasks: runs on the main thread, nothing to wait for, no dependencies. */
abstract class QStartup<T> : Startup<T> {
    override fun callCreateOnMainThread(): Boolean = true

    override fun waitOnMainThread(): Boolean = false

    /**
     * Null means no dependencies; run and sort both skip it.
     */
    override fun dependencies(): List<Class<out Startup<*>>>? = null
}

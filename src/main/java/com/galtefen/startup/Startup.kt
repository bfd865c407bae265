/*
 * Contract for one start-up task: it builds a value from a Context and declares its thread,
 * whether the main thread waits for it, and which task classes come before it.
 */
package com.galtefen.startup

import android.content.Context

/** One start-up task: what it creates, where it runs and which tasks must finish before it. */
interface Startup<T> {
    fun create(context: Context): T?

    /** true: runs on the thread that calls [StartUpManager.start]; false: on a background thread. */
    fun callCreateOnMainThread(): Boolean

    /** For a background task: true when [StartUpManager.await] must wait for it. */
    fun waitOnMainThread(): Boolean

    /** Tasks that must have finished before this one is created. */
    fun dependencies(): List<Class<out Startup<*>>>?
}

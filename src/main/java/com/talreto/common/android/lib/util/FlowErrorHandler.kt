/*
 * Hook interface with one method, which takes the Throwable that ended a flow.
 */
package com.talreto.common.android.lib.util

/**
 * Global handler for errors that end a flow built by this library (see setErrorHandler in
 * UtilFlow.kt). It runs after the caller's own doOnError block.
 */
interface FlowErrorHandler {

    fun handleError(e: Throwable)
}

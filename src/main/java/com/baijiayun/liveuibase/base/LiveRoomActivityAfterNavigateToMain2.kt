/*
 * Holds an error callback that accepts a Throwable and does nothing with it.
 */
package com.baijiayun.liveuibase.base

val afterNavigateToMain: (Throwable) -> Unit = {
}

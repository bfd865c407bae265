/*
 * Immutable start-up settings made only through Builder, whose setters return the builder for
 * chaining; left unset, the level is NONE and the listener is null.
 */
package com.galtefen.startup.model

import com.galtefen.startup.StartupListener

class StartupConfig private constructor(val loggerLevel: LoggerLevel, val listener: StartupListener?) {
    class Builder {
        private var loggerLevel = LoggerLevel.NONE
        private var listener: StartupListener? = null

        fun setLoggerLevel(level: LoggerLevel) = apply { loggerLevel = level }

        fun setListener(listener: StartupListener) = apply { this.listener = listener }

        fun build() = StartupConfig(loggerLevel, listener)
    }
}

/*
 * Log levels for start-up logging, from NONE up to DEBUG.
 */
package com.galtefen.startup.model

enum class LoggerLevel { NONE, ERROR, DEBUG }

package com.talreto.common.android.lib.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val YYYYMMDD_WITH_DOT = "yyyy.MM.dd"

const val YYYYMMDD_WITH_DASH = "yyyy-MM-dd"

const val YYYYMMDD_HHMM = "yyyy-MM-dd HH:mm"

const val YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss"

const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd-HH-mm-ss"

const val YYYYMMDDHHMMssSSS = "yyyyMMddHHmmssSSS"

const val YYYYMMDDHHMMSS = "yyyyMMddHHmmss"

const val YYYYMMDD = "yyyyMMdd"

const val HHMMSS = "HHmmss"

const val HHMM = "HH:mm"

const val MMSS = "mm:ss"

const val MMMDDHHMM = "MMM dd HH:mm"

const val EEEDDMMMHHMM = "EEE-dd-MMM HH:mm"

const val MMDDHHMM = "MM-dd HH:mm"

const val MMMDD = "MMM dd"

/**
 * Wrapper for SimpleDateFormat formatting patterns, and API to parse string to date and format date to string.
 */
@Throws(ParseException::class)
fun String.parseDate(pattern: String): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(this)

/**
 * A new SimpleDateFormat is built on each call, so no formatter is shared between threads. Month
 * and day names in MMM and EEE patterns follow the device's default locale.
 */
fun Date.formatted(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

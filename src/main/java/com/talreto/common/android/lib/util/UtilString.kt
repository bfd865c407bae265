/*
 * String extension helpers for an Android app: they cut fixed-position slices from ISO-style
 * date-time text, pad, repeat and truncate strings, check phone and number formats, mask and group
 * card and phone numbers, score dotted version strings, and convert text through MD5, XOR, Base64
 * and hex. Each function is independent and keeps no state; most return the input unchanged when
 * it is too short for the slice they take.
 */
package com.talreto.common.android.lib.util

import android.util.Base64
import java.nio.charset.Charset
import java.sql.Timestamp
import java.util.regex.Pattern
import kotlin.text.Charsets
import kotlin.text.Regex
import okio.ByteString.Companion.encode

fun String.replaceMoneySignal(): String {
    return this.replace("¥", "￥")
}

/**
 * Takes characters 11 to 15, the HH:mm part of text shaped like yyyy-MM-ddTHH:mm; the other format
 * functions cut the same layout at other offsets and turn the T separator into a space.
 */
fun String.formatHM(): String {
    if (this.length < 16) {
        return this
    }
    return this.substring(11, 16)

}

fun String.formatMMDDHHMM(): String {
    if (this.length < 16) {
        return this
    }
    return this.substring(5, 16).replace("T", " ")
}


fun String.formatDateHM(): String {
    if (this.length < 16) {
        return this
    }
    return this.substring(0, 16).replace("T", " ")
}

fun String.formatDateTime(): String {
    if (this.length < 19) {
        return this
    }
    return this.substring(0, 19).replace("T", " ")
}

fun String.formatDate(): String {
    if (this.length < 10) {
        return this
    }
    return this.substring(0, 10)
}

fun String.formatYear(): String {
    if (this.length < 4) {
        return this
    }
    return this.substring(0, 4)
}

fun String.prefix(str: String) = str + this

//字符串补位
fun String.autoFill(length: Int, fillBy: String = " ", position: String = FILL_LEFT): String {
    val fillLength = length - this.length
    if (fillLength < 0) {
        return this
    }
    return when (position) {
        //左边补位
        FILL_LEFT -> {
            fillBy * fillLength + this
        }
        //右边补位
        FILL_RIGHT -> {
            this + fillBy * fillLength
        }
        else -> this
    }
}

/**
 * Repeats the string num times, so "ab" * 3 is "ababab"; zero or negative counts give an empty
 * string.
 */
operator fun String.times(num: Int): String {
    if (num < 1) {
        return ""
    }
    return StringBuilder().apply {
        for (i in 1..num) {
            this.append(this@times)
        }
    }.toString()
}

//按点分隔的版本号(最多四段)计算分值
fun String.versionScore(): Long {
    // Each dotted segment is weighted by a place value, so "1.2.3" scores 1*1000000000 + 2*1000000
    // + 3*1000 = 1002003000; segments of 1000 or more spill into the next higher slot.
    val bitW = listOf<Long>(1000000000, 1000000, 1000, 1)
    val vNumList: List<String> = this.split(".")
    var score: Long = 0
    // More than four segments scores 0, the same as a non-numeric segment contributes.
    if (vNumList.isNullOrEmpty() || vNumList.size > bitW.size) {
        return score
    }
    for (i in 0..vNumList.size - 1) {
        val vNum: Long = try {
            vNumList[i].toLong()
        } catch (e: java.lang.Exception) {
            0
        }
        score += vNum * bitW[i]
    }

    return score
}

/**
 * Appends "000" after swapping T for a space, so the input must already end in a form
 * Timestamp.valueOf accepts once those digits are added, or valueOf throws
 * IllegalArgumentException.
 */
fun String.timestamp() = Timestamp.valueOf("${this.replace("T", " ")}000").time

fun String.formatTimeDiff(): Long {
    if (this.length < 26) {
        RuntimeException("字符串格式错误")
    }
    // Milliseconds from the parsed time to now; negative when the time is in the future.
    return System.currentTimeMillis() - this.timestamp()
}

/**
 * Exactly 11 digits starting with 1.
 */
fun String.isValidPhone() =
        Pattern.compile("^1\\d{10}$").matcher(this).matches()

fun String.isValidGeneralPhone() = this.matches(Regex("(^\\d{3,4}-\\d{7,8}$)|(^1[0-9]{10}$)"))//固定电话或手机号

fun String.isValidDecimalNum() = this.matches(Regex("^\\d+\\.?\\d*$"))//是否是十进制数字

fun String.isPossiblePhone(): Boolean {
    return this.length <= 11 && this.startsWith("1")
}

/**
 * Keeps the first cutIndex characters and adds "..", so the result is cutIndex + 2 long.
 */
fun String.formatEllipsize(cutIndex: Int = 10): String {
    return if (this.length > cutIndex) {
        this.substring(0, cutIndex) + ".."
    } else {
        this
    }
}

fun String.md5() = this.encode(Charset.forName("UTF-8")).md5().hex()

/**
 * XORs every UTF-16 char with the key; applying it twice with the same key gives back the original
 * text.
 */
fun String.xorStr(key: Int = 666): String {
    val chars = this.toCharArray()
    return StringBuilder().apply {
        for (char in chars) {
            val code = char.toInt()
            val xorCode = code xor key
            this.append(xorCode.toChar())
        }
    }.toString()
}

/**
 * Each "|" becomes six asterisks; a null input stays null.
 */
fun formatCardNo(cardNo: String?) = cardNo?.replace("\\|".toRegex(), "******")

//每隔四个字符+一个空格,格式化为新字符串
fun String.formatCardNoGroup(): String {
    // "123456" becomes "1234 56", while a length that is a multiple of four leaves a trailing
    // space.
    return this.replace("(.{4})".toRegex(), "$1 ")
}

fun String.base64Encode(): String {
    // CRLF makes the encoder insert CRLF line breaks, and trim removes the final one.
    val bytes = Base64.encode(this.toByteArray(Charsets.UTF_8), Base64.CRLF)
    return String(bytes, Charsets.UTF_8).trim()
}

fun String.base64Decode(): String {
    val bytes = Base64.decode(this.toByteArray(Charsets.UTF_8), Base64.CRLF)
    return String(bytes, Charsets.UTF_8).trim()
}

fun String.isValidateDouble(): Boolean {
    try {
        this.toDouble()
    } catch (exception: Exception) {
        return false
    }
    return true
}

/**
 * Keeps the first three and last four digits of a valid number and masks the middle four.
 */
fun formatPhone(phoneNumber: String?): String {
    return if (phoneNumber != null) {
        if (phoneNumber.isValidPhone()) {
            val result = StringBuffer()
            result.append(phoneNumber.substring(0, 3))
                .append("****")
                .append(phoneNumber.substring(7, 11))
            result.toString()
        } else {
            "inValid Phone"
        }

    } else {
        "unfilled"
    }
}

//是否是全数字
fun String.isAllDigit(): Boolean {
    val p = Pattern.compile("\\d+")
    return p.matcher(this).matches()
}

fun String.isOk() = this == "ok"

fun String.formatMMSS(): String {
    // Reads the text as a millisecond count, e.g. "125000" gives 2 minutes and 5 seconds, shown as
    // "02:05"; non-integer text makes parseInt throw NumberFormatException.
    val totleType = Integer.parseInt(this)
    val minute = totleType / 1000 / 60
    val s = totleType % (1000 * 60) / 1000
    var m = s.toDouble()
    val ss = m.toInt()
    return (if (minute < 10) {
        "0$minute"
    } else {
        "$minute"
    }) + ":" + if (ss < 10) {
        "0$ss"
    } else {
        "$ss"
    }
}

fun String.hex2ByteArray(): ByteArray {
    // Each pair of hex digits becomes one byte, so "0aff" gives 0x0a and 0xff; an odd last
    // character is dropped.
    val len = this.length / 2
    val bytes = ByteArray(len)
    for (i in 0 until len) {
        bytes[i] = ((Character.digit(this[i * 2], 16) and 0xff shl 4)
                or Character.digit(this[i * 2 + 1], 16) and 0xff).toByte()
    }
    return bytes
}

const val FILL_LEFT = "FILL_LEFT"
const val FILL_RIGHT = "FILL_RIGHT"

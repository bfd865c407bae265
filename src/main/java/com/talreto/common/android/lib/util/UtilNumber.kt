/*
 * Helpers for formatting and rounding Double values, zero-padding an Int through autoFill, and
 * absolute values.
 */
package com.talreto.common.android.lib.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

const val format1: String="%.1f"
const val format2: String="%.2f"

fun Double.decimalFormat(format:String="%.2f"):String {
  // Uses the default locale, so the decimal separator may be a comma.
  return String.format(format, this)
}

/**
 * 四舍五入，保留 digit 位小数
 */
fun Double.roundHalfUp(digit: Int = 2): Double {
  // BigDecimal(Double) keeps the exact binary value, so 2.675 is really 2.67499… and rounds down
  // to 2.67.
  val roundedDigit = BigDecimal(this)
  roundedDigit.setScale(digit, RoundingMode.HALF_UP).let {
    return it.toDouble()
  }
}


fun Double.roundHalfUpExact(digit: Int = 2): Double {
  // Formatting to four decimals first snaps such values: 2.675 becomes "2.6750", and HALF_UP then
  // gives 2.68.
  val digitSelf = String.format(Locale.ROOT, "%.4f", this)
  val selfBG = BigDecimal(digitSelf)
  selfBG.setScale(digit, RoundingMode.HALF_UP).let {
    return it.toDouble()
  }

}



/**
 *  原数  目标长度   填充字符 填充方式
 */
fun Int.coverFormat(targetLength:Int=2, filledStr:Int=0, position:String="FILL_LEFT"):String{
  return this.toString().autoFill(targetLength,filledStr.toString(),position)
}

fun abs(n: Int): Int {
  // Int.MIN_VALUE negates to itself, so it comes back negative.
  return if (n < 0) -n else n
}

fun abs(n: Long): Long {
  return if (n < 0) -n else n
}

fun abs(n: Float): Float {
  return Math.abs(n)
}

fun abs(n: Double): Double {
  return Math.abs(n)
}

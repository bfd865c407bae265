/*
 * Text helpers for numbers, counts and durations. formatCount rounds down to one decimal with
 * roundDown, then drops a trailing ".0" with formatNumber, and appends 万 or 亿. formatDuration
 * splits seconds into days, hours, minutes and seconds and zero-pads every unit except days.
 */
package app.util2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文本格式化公共类
 *
 */
public class TextFormatUtil {

    /**
     * 格式化数字
     *
     * @return 如 1890，返回 1890，如果 1890.10，返回 1890.1
     */
    public static String formatNumber(double num) {
        // The cast truncates toward zero; if the truncated value equals the input, the number has
        // no fractional part. For example, 1890.0 gives "1890", while 1890.1 keeps Double's own
        // text, "1890.1".
        long longPart = (long) num;
        if (longPart == num) {
            return "" + longPart;
        }
        return "" + num;
    }

    /**
     * 格式化保留小数位数（向下取整）
     */
    public static Double roundDown(double input, int floorScale) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 1.68 is handled as 1.68.
        // FLOOR rounds toward negative infinity, so 1.68 at scale 1 gives 1.6 and -1.25 gives
        // -1.3.
        return BigDecimal.valueOf(input).setScale(floorScale, RoundingMode.FLOOR).doubleValue();
    }

    /**
     * 格式化数量，使用万、亿作为单位
     *
     * @param count 如 16890
     * @return 返回 1.6万
     */
    public static String formatCount(long count) {
        String result = "";
        // Example: 16890 / 10000 = 1.689, floored to 1.6, gives "1.6万".
        if (count >= 10000 && count < 1000000) {
            result = result + formatNumber(roundDown(((double) count / 10000), 1)) + "万";
        } else if (count >= 1000000 && count < 100000000) {
            // Counts up to 10^8 stay in 万; for example, 12345678 gives 1234.5678, floored to
            // "1234.5万".
            result = result + formatNumber(roundDown(((double) count / 10000), 1)) + "万";
        } else if (count >= 100000000) {
            // Example: 250000000 gives 2.5, so the result is "2.5亿".
            result = result + formatNumber(roundDown(((double) count / 100000000), 1)) + "亿";
        } else {
            // Values below 10000, including negatives, are printed as plain integers.
            result = String.valueOf(count);
        }

        return result;
    }

    /**
     * 将秒数格式化为 天/时/分/秒 文本
     **/
    public static String formatDuration(long duration, boolean isMinMode) {

        Integer xSEC = 1;
        Integer xMIN = xSEC * 60;
        Integer xHOUR = xMIN * 60;
        Integer xDAY = xHOUR * 24;
        // Each unit is the remainder after the larger units are taken out. For example, 90061 s
        // gives 1 day, 1 hour, 1 minute and 1 second.
        Long tDay = duration / xDAY;
        Long tHour = (duration - tDay * xDAY) / xHOUR;
        Long tMin = (duration - tDay * xDAY - tHour * xHOUR) / xMIN;
        Long tSec = (duration - tDay * xDAY - tHour * xHOUR - tMin * xMIN) / xSEC;
        boolean day = false;

        StringBuilder sb = new StringBuilder();
        if (tDay > 0) {
            sb.append(tDay);
            sb.append("天");
            day = true;
        }
        // Hours are shown as "00时" only after a day part; with no day and no hours, the hour part
        // is left out.
        if (tHour <= 0 && day) {
            sb.append("00");
            sb.append("时");
        } else if (tHour > 0 && tHour < 10) {
            sb.append("0");
            sb.append(tHour);
            sb.append("时");
        } else if (tHour >= 10) {
            sb.append(tHour);
            sb.append("时");
        }
        // A zero minute becomes "00分" only if a larger unit was already written, so 65 s gives
        // "01分05秒" and 5 s gives "05秒".
        if (tMin <= 0 && sb.length() > 0) {
            sb.append("00");
            sb.append("分");
        } else if (tMin > 0 && tMin < 10) {
            sb.append("0");
            sb.append(tMin);
            sb.append("分");
        } else if (tMin >= 10) {
            sb.append(tMin);
            sb.append("分");
        }
        // 有天数且 isMinMode 为 true 时不显示秒
        if (!isMinMode || !day) {
            // Seconds always get two digits. For example, 90061 gives "1天01时01分01秒", or "1天01时01分"
            // when isMinMode is true.
            if (tSec >= 0 && tSec < 10) {
                sb.append("0");
                sb.append(tSec);
                sb.append("秒");
            } else if (tSec >= 10) {
                sb.append(tSec);
                sb.append("秒");
            }
        }

        return sb.toString();
    }
}

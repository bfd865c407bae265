/*
 * Writes messages to the log file but collapses repeats. A message equal to the previous one
 * within 5 seconds is only counted, and that count is written with the next repeat that arrives
 * later. The three public fields carry this state between calls.
 */
package app.player.diagnostic;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 日志限流器：用于高频日志的写入，去重并限制打印频率
 */

public class LogThrottler {
    public long lastPrintTime = 0;
    public int skippedCount = 0;
    public String lastMessage = null;

    /**
     * 写入日志，但限制频率
     * @param message 日志内容
     */
    public void logThrottled(String message) {
        if (message == null) {
            return;
        }

        long curTime = System.currentTimeMillis();

        if (message.equals(lastMessage)) {
            // 相同日志在 5 秒内重复出现时只计数，不写入
            if (Math.abs(curTime - lastPrintTime) <= 5 * 1000) {
                skippedCount++;
            } else {
                // Example: the same message at 0 s, 2 s and 7 s is written at 0 s, counted at 2 s,
                // then written with "---skip 1" at 7 s.
                Logger.logToFile(message + "---skip " + skippedCount
                        + ", mLastPrintTime=" + lastPrintTime + ", curTime=" + curTime);
                lastPrintTime = curTime;
                skippedCount = 0;
                lastMessage = message;
            }
        } else {
            // 不同的日志，直接写入
            String oldLastMessage = lastMessage;
            lastPrintTime = curTime;
            skippedCount = 0;
            lastMessage = message;
            Logger.logToFile(message);
        }
    }
}

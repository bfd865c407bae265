package app.player.diagnostic;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;

import kv.data.disk.access.mmkv.store.MmkvStore;

/**
 * 播放器调试追踪工具类。
 * <p>
 * 提供异常堆栈格式化能力，用于将 {@link ExoPlaybackException} 和
 * {@link StackTraceElement} 数组转换为可读的字符串形式。
 * <p>
 * 支持通过开关（{@link #traceConfigKey}）控制堆栈追踪功能，
 * 通过 {@link #maxStackDepth} 限制堆栈深度。
 */
public class PlayerTraceUtil {

    /** 是否启用堆栈追踪功能（默认开启） */
    public static boolean enabled = true;

    /** 开关配置的存储键名 */
    public static String traceConfigKey = "open_player_trace";

    /** 堆栈追踪的最大深度（限制输出行数） */
    public static int maxStackDepth = 10;

    /**
     * 格式化播放器异常的堆栈信息。
     * <p>
     * 从 {@link ExoPlaybackException} 中遍历 cause 链，找到最底层的异常，
     * 并提取其堆栈信息（最多 {@link #maxStackDepth} 行）。
     *
     * @param exoPlaybackException 播放器异常对象
     * @return 格式化后的堆栈字符串，若开关关闭或异常参数为 null 则返回空字符串
     */
    public static String formatExceptionStack(ExoPlaybackException exoPlaybackException) {
        // Both formatting entry points return "" while disabled.
        if (!enabled) {
            return "";
        }

        if (exoPlaybackException == null) {
            return "";
        }

        // 沿 cause 链查找最底层异常，最多向下 10 层
        int depth = 0;
        // Moves down the cause chain at most 10 times, which bounds the walk even if causes form a
        // cycle. The variable error is never null after the loop.
        Throwable error = exoPlaybackException;
        while (error != null) {
            Throwable cause = error.getCause();
            depth++;
            if (depth > 10) {
                break;
            }
            if (cause == null) {
                break;
            } else {
                error = cause;
            }
        }

        StackTraceElement[] stackTraceElements = error.getStackTrace();

        return formatStackTrace(stackTraceElements);
    }

    /**
     * 格式化堆栈跟踪元素数组为可读字符串。
     * <p>
     * 限制最大深度 {@link #maxStackDepth} 行，逐行拼接为字符串。
     *
     * @param stackTrace 堆栈跟踪元素数组
     * @return 格式化后的堆栈字符串，若开关关闭或数组为 null 则返回空字符串
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        if (!enabled) {
            return "";
        }

        if (stackTrace == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        int length = stackTrace.length;
        // With 25 frames and a depth of 10, only the first 10 are kept. A zero or negative depth
        // yields only the header, and the header is always written.
        if (length > maxStackDepth) {
            length = maxStackDepth;
        }

        stringBuilder.append(" \nstackTrace:\n");
        for (int i = 0; i < length; i++) {
            StackTraceElement stackTraceElement = stackTrace[i];
            // Null frames are skipped, so the output can have fewer lines than length.
            if (stackTraceElement != null) {
                stringBuilder.append(stackTraceElement.toString());
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 初始化追踪开关。
     * <p>
     * 从 {@link MmkvStore} 读取配置，
     * 若未配置则默认启用。
     */
    public static void init() {
        // Overrides the field default. An absent key keeps tracing enabled.
        enabled = MmkvStore.getInstance().getBoolean(traceConfigKey, true);
        Log.i("PlayerTraceUtil", "init: " + enabled);
    }
}

/*
 * Uses reflection to set the static ASSERTIONS_ENABLED and TRACE_ENABLED flags of
 * ExoPlayerLibraryInfo to false. The static applied flag limits this to at most one attempt.
 */
package app.player.diagnostic;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;

/**
 * ExoPlayer 崩溃防护工具类。
 */

public class ExoCrashUtil {

    /**
     * This flag is set before the reflection runs, so an attempt that fails is not retried either.
     */
    public static boolean applied;

    /**
     * 通过反射将 ExoPlayerLibraryInfo 中的 ASSERTIONS_ENABLED 和 TRACE_ENABLED 设为 false，仅执行一次
     */
    public static void fixExoPlayLibInfoField() {
        if (applied) {
            return;
        }
        applied = true;
        Logger.d("dev_test", "ExoCrashUtil: fixExoPlayLibInfoField: fixExoPlayLibInfoField");
        try {
            Class clazz = ExoPlayerLibraryInfo.class;
            Field field_assert_enable = clazz.getDeclaredField("ASSERTIONS_ENABLED");
            field_assert_enable.setAccessible(true);
            // The field is static, so reflection ignores the first argument of setBoolean and
            // writes only the second value, false.
            field_assert_enable.setBoolean(true, false);
            Logger.d("dev_test", "ExoCrashUtil: fixExoPlayLibInfoField: fix success 1 true");
            Field field_trace_enable = clazz.getDeclaredField("TRACE_ENABLED");
            field_trace_enable.setAccessible(true);
            field_trace_enable.setBoolean(true, false);
            Logger.d("dev_test", "ExoCrashUtil: fixExoPlayLibInfoField: fix success 2 true");
        } catch (Throwable throwable) {
            // Any failure, such as a missing field, is logged and swallowed here. If the first
            // field fails, the second one is never tried.
            throwable.printStackTrace();
            Logger.error(throwable);
            Logger.d("dev_test", "ExoCrashUtil: fixExoPlayLibInfoField: fix but throw exception");
        }

    }
}

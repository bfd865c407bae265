/*
 * Holds the process-wide run mode in a static field and turns it into an ID, a host name and
 * boolean checks. Mode 1 is the release mode and selects the UrlConfig hosts; any other value
 * selects the TestUrlConfig hosts and ID 4.
 */
package app.util2;

import androidx.annotation.IntRange;

import app.config2.TestUrlConfig;
import app.config2.UrlConfig;
import com.galtefen.android.xike.MainApplication;

public class RunMode {
    /**
     * Starts at 1, so the release hosts are used until setMode is called.
     */
    public static int mode = 1;
    public static int getMode() {
        return mode;
    }

    /**
     * 运行模式
     * @return 模式为 1 时返回 1，否则返回 4
     */
    public static int getModeId(){
        // Every mode other than 1 collapses to 4; for example, modes 0 and 2 both yield 4.
        return RunMode.getMode()!=1 ? 4 : 1;
    }

    public static String getModeName(){
        return RunMode.getMode()!=1 ? TestUrlConfig.hosts.getHost() : UrlConfig.hosts.getHost();
    }

    public static boolean isModeZero() {
        return RunMode.getMode() == 0;
    }

    public static boolean isModeOne() {
        return RunMode.getMode() == 1;
    }

    /** Mode 1 is the release (online) mode. */
    public static boolean isRelease() {
        return isModeOne();
    }

    public static boolean isModeZeroOrReady(){
        // Also true outside mode 0 whenever the application reports a dev environment.
        return RunMode.getMode() == 0 || MainApplication.Companion.getInstance().isDevEnvironment();
    }

    /**
     * The IntRange annotation is only a lint hint; out-of-range values are stored unchanged at
     * runtime.
     */
    public static void setMode(@IntRange(from = 0, to = 2) int mode) {
        RunMode.mode = mode;
    }
}

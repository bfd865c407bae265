/*
 * Setup comes in two steps: preInit stores the two collaborators in static fields under the class
 * lock, and init then installs one process-wide default handler that wraps whichever handler was
 * set before it. init installs at most once.
 */
package android.os;

/**
 * Crash guard. {@link #preInit} gives it the switch and the reporter; {@link #init} installs it when
 * the switch is on. An uncaught exception is handed to the reporter first: when the reporter takes
 * it (returns true) a crash on a background thread ends only that thread; a main-thread crash, or
 * one the reporter does not take, goes on to the handler that was there before.
 */
public final class KidCrashHandler {

    /** Whether the guard may be installed. */
    public interface a_2 {
        boolean isEnable();
    }

    /** Reports a crash; true when it has been dealt with. */
    public interface b_2 {
        boolean a(Thread thread, Throwable throwable);
    }

    private static a_2 enabledChecker;
    private static b_2 reporter;
    private static boolean installed;

    private KidCrashHandler() {
    }

    public static synchronized void preInit(a_2 checker, b_2 crashReporter) {
        enabledChecker = checker;
        reporter = crashReporter;
    }

    public static synchronized void init() {
        // Nothing is installed when preInit has not run, when the switch is off, or when an
        // earlier init already installed. A later init, after the switch turns on, can still
        // install.
        if (installed || enabledChecker == null || !enabledChecker.isEnable()) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // The reporter is read when the crash happens, so a preInit call made after init still
            // changes which reporter is asked.
            b_2 current = reporter;
            boolean handled = false;
            try {
                // A reporter that throws counts as not having handled the crash.
                handled = current != null && current.a(thread, throwable);
            } catch (Throwable ignored) {
            }
            Looper main = Looper.getMainLooper();
            boolean mainThread = main != null && main.getThread() == thread;
            if (handled && !mainThread) {
                return;
            }
            // With no earlier handler, nothing more is done with the crash once this lambda
            // returns.
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static synchronized boolean isInstalled() {
        return installed;
    }
}

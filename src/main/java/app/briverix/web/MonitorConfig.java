package app.briverix.web;

/**
 * Switches and thresholds shared by every BriveRix monitor.
 */
public class MonitorConfig {
    /** Shows the debug result page (resultPageClass) after each check. */
    public static boolean debugPage = false;
    /** Blank-screen checks of web pages. */
    public static boolean h5CheckEnabled = true;
    /** Two pixels whose colour channels differ by no more than this count as the same colour. */
    public static int pixelThreshold = 10;
    /** A view whose most common colour covers at least this share of its pixels is still blank. */
    public static float ratioThreshold = 0.95f;
    /** Activity started with the debug result; none by default. */
    public static Class<?> resultPageClass = null;
    /** Data of the last check for the debug page. */
    public static Object resultData = null;
}

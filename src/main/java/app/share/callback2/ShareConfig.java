/*
 * Holds one public, mutable static string, initially empty, shared across callers.
 */
package app.share.callback2;

public class ShareConfig {
    public static String value = "";

}

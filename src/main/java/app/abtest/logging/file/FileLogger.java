/*
 * Shared static entry point to one FileLogWriter; any Throwable from writing is printed and never
 * reaches callers.
 */
package app.abtest.logging.file;

public class FileLogger {

    public static final FileLogWriter INSTANCE = new FileLogWriter();

    public static void write(String message) {
        try {
            INSTANCE.write2(message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

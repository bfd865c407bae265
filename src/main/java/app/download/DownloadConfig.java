/*
 * Interface with no methods that exposes one shared DEFAULT instance.
 */
package app.download;

public interface DownloadConfig {

    public static final Default DEFAULT = Default.INSTANCE;

    public static final class Default {

        public static final Default INSTANCE = new Default();
    }
}

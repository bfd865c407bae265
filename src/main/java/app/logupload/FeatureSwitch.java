/*
 * Process-wide single instance holding one listener object, which callers read and set with
 * getListener and setListener; the listener's type is left open as Object.
 */
package app.logupload;

/**
 * Holds the optional listener of the uploader's feature switches; none is set unless a debug tool
 * sets one.
 */
public class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    /**
     * Volatile so that a listener set on one thread is seen by readers on other threads; null
     * means no listener.
     */
    private volatile Object listener;

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }
}

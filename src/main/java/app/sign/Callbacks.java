package app.sign;

/**
 * Groups callback interfaces: a start/end pair, a boolean result receiver, and a log sink with
 * message, tag, stack.
 */
public interface Callbacks {

    @Deprecated
    interface ActionCallback {
        public void onStart();
        public void onEnd();
    }

    interface BooleanCallback {
        public void onResult(boolean value);
    }

    interface LogCallback {
        public void log(String msg, String tag, Object stack);
    }
}

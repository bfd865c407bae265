package k.d0.d.a.media;

import android.os.Handler;
import android.os.Looper;

/**
 * Supplies one shared Handler on the main Looper. The holder class creates it on first access, and
 * callers use it to post work to the main thread.
 */
public class MainHandler {

    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

    public static class MainHandlerHolder {
        // 创建Handler
        public static final Handler handler = new Handler(Looper.getMainLooper());
        public static Handler getHandler() {
            return handler;
        }
    }
}

/*
 * Final class of static setters, each taking an IXmVideoCallback plus a progress interval, a
 * buffer interval, a data interceptor or an error callback. Each returns void, and the class holds
 * no fields.
 */
package app.video.control;

import com.ximalaya.ting.android.player.video.listener.IVideoDataInterceptor;
import com.ximalaya.ting.android.player.video.listener.IXmVideoCallback;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;

// All methods are no-ops.
public final class VideoCallbackBinder {

    public static void setProgressInterval(IXmVideoCallback callback, long interval) { }

    public static void setDataInterceptor(IXmVideoCallback callback, IVideoDataInterceptor interceptor) {
    }

    public static void setErrorCallback(IXmVideoCallback callback, PlayErrorCallback playErrorCallback) {
    }

    public static void setBufferInterval(IXmVideoCallback callback, long interval) { }
}

/*
 * Routes results to listeners by key: register stores a listener under its getKey value, and each
 * dispatch looks one up by a request or response transaction or by a sender tag. Dispatch removes
 * the entry before calling it, so a listener receives at most one dispatch per registration, and
 * registering the same key again replaces the earlier listener.
 */
package app.share.callback;

import android.util.ArrayMap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Objects;

public class CallbackRegistry {

    public ArrayMap<String, ResultListener> listeners = new ArrayMap<>();

    public static class SingletonHolder {
        public static CallbackRegistry instance = new CallbackRegistry();

        public static CallbackRegistry getInstance() {
            return instance;
        }
    }

    public static CallbackRegistry getInstance() {
        return CallbackRegistry.SingletonHolder.getInstance();
    }

    public void dispatchReq(BaseReq req) {
        // Removing first means a listener that registers again from inside its callback stays
        // registered for the next dispatch.
        ResultListener listener = listeners.remove(req.transaction);
        if (null != listener) {
            listener.onReq(req);
        }
    }

    public void dispatchResp(BaseResp resp) {
        ResultListener listener = listeners.remove(resp.transaction);
        if (null != listener) {
            listener.onResp(resp);
        }
    }

    public void dispatchResult(String senderTag, boolean isSuccess, String msg, int permitCount) {
        ResultListener listener = listeners.remove(senderTag);
        if (null != listener) {
            listener.onResult(isSuccess, msg, permitCount);
        }
    }

    public void register(ResultListener listener) throws NullPointerException {
        // A null listener throws NullPointerException with this message before the map is touched.
        Objects.requireNonNull(listener, "注册监听器不能为空！");
        listeners.put(listener.getKey(), listener);
    }

    public void unregister(String senderTag) {
        listeners.remove(senderTag);
    }
}

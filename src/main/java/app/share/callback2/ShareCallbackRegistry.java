/*
 * Maps a transaction string to the ShareCallback waiting for it and routes SDK events to that
 * callback through one shared registry. dispatchReq, dispatchResp and dispatchResult remove the
 * entry before calling it, so each fires at most once per registration. dispatchReqTo leaves the
 * entry in place for later events, and unregister drops an entry without calling it. The class has
 * no method that adds entries; the map is public.
 */
package app.share.callback2;

import androidx.collection.ArrayMap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 第三方回调管理器，按 transaction 保存回调
 */
public class ShareCallbackRegistry {
    public ArrayMap<String, ShareCallback> callbacks = new ArrayMap<>();

    /**
     * The holder creates the registry when the holder class is first initialized, which the JVM
     * does once and thread-safely.
     */
    public static class InstanceHolder {
        public static ShareCallbackRegistry INSTANCE = new ShareCallbackRegistry();

        public static ShareCallbackRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ShareCallbackRegistry getInstance() {
        return ShareCallbackRegistry.InstanceHolder.getInstance();
    }

    public void dispatchReq(BaseReq baseReq) {
        String transaction = baseReq.transaction;
        ShareCallback shareCallback = callbacks.remove(transaction);
        if (shareCallback != null) {
            shareCallback.onReq(baseReq);
        }
    }

    public void dispatchResp(BaseResp baseResp) {
        String transaction = baseResp.transaction;
        ShareCallback shareCallback = callbacks.remove(transaction);
        if (shareCallback != null) {
            shareCallback.onResp(baseResp);
        }
    }

    /**
     * 向请求回调者返回请求信息，回调不移除
     */
    public void dispatchReqTo(String transaction, BaseReq baseReq) {
        ShareCallback shareCallback = callbacks.get(transaction);
        if (shareCallback != null) {
            shareCallback.onReq(baseReq);
        }
    }

    /**
     * 分发汇总结果并移除对应回调
     */
    public void dispatchResult(String transaction, boolean isSuccess, String platFormName, int socialResCode) {
        ShareCallback shareCallback = callbacks.remove(transaction);
        if (shareCallback != null) {
            shareCallback.onResult(isSuccess, platFormName, socialResCode);
        }
    }

    public void unregister(String requestHash) {
        callbacks.remove(requestHash);
    }

}

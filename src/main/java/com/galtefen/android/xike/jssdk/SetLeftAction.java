/*
 * Lets a page take over the container's back action. With control true, a lifecycle listener is
 * registered once per container and answers the stored callback on each back press. With control
 * false, the listener is removed and the call succeeds at once. Listeners are kept in a
 * WeakHashMap keyed by container and hold their container only through a WeakReference. onDestroy
 * and reset remove the container's listener before the base class runs.
 */
package com.galtefen.android.xike.jssdk;

import android.widget.Toast;

import com.galtefen.android.xike.MainApplication;
import com.galtefen.android.xike.view.toast.QToast;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class SetLeftAction extends BaseAction {

    /**
     * Created lazily on the first call, which is why onDestroy and reset check it for null.
     */
    private WeakHashMap<IHybridContainer, MyLifeCycleListener> lifeCycleListenerWeakHashMap;

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String pageId) {
        super.doAction(container, jsonObject, callback, component, pageId);
        if (lifeCycleListenerWeakHashMap == null) {
            lifeCycleListenerWeakHashMap = new WeakHashMap<>();
        }

        // Without a title view the call fails with -1, and in debug mode a toast is also shown.
        if (container.getTitleView() == null) {
            if (HybridEnv.isDebug()) {
                QToast.INSTANCE.showSafe("titleView is null!!", MainApplication.holder.getInstanceDelegate(), Toast.LENGTH_SHORT);
            }
            callback.callback(NativeResponse.fail(-1, "titleView is null!!"));
            return;
        }

        boolean hasControl = jsonObject.optBoolean("control", false);
        if (hasControl) {
            // A repeat call for the same container only swaps in the new callback, so back presses
            // answer the latest page call and no second listener is registered.
            MyLifeCycleListener listener = lifeCycleListenerWeakHashMap.get(container);
            if (listener == null) {
                listener = new MyLifeCycleListener(callback, container) {
                    @Override
                    public boolean onBack() {
                        WeakReference<IHybridContainer> reference = this.weakReference;
                        IHybridContainer container = reference != null ? reference.get() : null;
                        if (container == null) {
                            return false;
                        }
                        if (this.callback != null) {
                            // The stored callback is invoked on every back press, not just once.
                            this.callback.callback(NativeResponse.success());
                        }
                        return true;
                    }
                };
                lifeCycleListenerWeakHashMap.put(container, listener);

                final MyLifeCycleListener finalListener = listener;
                container.registerLifeCycleListener(finalListener);
            } else {
                listener.callback = callback;
            }

            // The call ends with a statistics response rather than a success, and the callback
            // stays stored for back presses.
            StatisticsHelper.statisticsDoActionFinish(callback);
        } else {
            // Turning control off for a container that never had a listener still answers success.
            if (lifeCycleListenerWeakHashMap != null) {
                MyLifeCycleListener lifeCycleListener = lifeCycleListenerWeakHashMap.remove(container);
                if (lifeCycleListener != null) {
                    container.removeLifeCycleListener(lifeCycleListener);
                }
            }
            callback.callback(NativeResponse.success());
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        if (container != null) {
            if (lifeCycleListenerWeakHashMap != null) {
                MyLifeCycleListener lifeCycleListener = lifeCycleListenerWeakHashMap.remove(container);
                if (lifeCycleListener != null) {
                    container.removeLifeCycleListener(lifeCycleListener);
                }
            }
        }
        super.onDestroy(container);
    }

    @Override
    public void reset(IHybridContainer container) {
        if (container != null) {
            if (lifeCycleListenerWeakHashMap != null) {
                MyLifeCycleListener lifeCycleListener = lifeCycleListenerWeakHashMap.remove(container);
                if (lifeCycleListener != null) {
                    container.removeLifeCycleListener(lifeCycleListener);
                }
            }
        }
        super.reset(container);
    }

    /**
     * Holds the callback to answer and a weak reference to its container; callback is public so
     * doAction can replace it on a repeat call.
     */
    public static class MyLifeCycleListener extends ILifeCycleListener.DefaultLifeCycleListener {

        public BaseJsSdkAction.AsyncCallback callback;

        public WeakReference<IHybridContainer> weakReference;

        public MyLifeCycleListener(BaseJsSdkAction.AsyncCallback callback, IHybridContainer container) {
            this.callback = callback;
            this.weakReference = new WeakReference<>(container);
        }
    }
}

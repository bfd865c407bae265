/*
 * Adapts the generic action call to hybrid containers. A non-hybrid container gets a -1 failure,
 * null params become an empty object, and the typed doAction runs with the container's component.
 * The typed method's base code attaches one life-cycle listener per container and action instance,
 * and that listener forwards destroy and reset to the overridable hooks.
 */
package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An action of a hybrid container. The first call on a container ties the action to that
 * container's life cycle, so {@link #onDestroy} and {@link #reset} run when the page goes away or
 * reloads.
 */
public abstract class BaseAction extends BaseJsSdkAction {
    /**
     * Containers this action already listens to; the keys are weak, so a listened container can
     * still be garbage collected.
     */
    private final Set<IJsSdkContainer> mWatched = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public void doAction(IJsSdkContainer container, JSONObject params, AsyncCallback callback, String url) throws Throwable {
        if (!(container instanceof IHybridContainer)) {
            callback.callback(NativeResponse.fail(-1L, "container is not a hybrid container"));
            return;
        }
        IHybridContainer hybridContainer = (IHybridContainer) container;
        doAction(hybridContainer, params == null ? new JSONObject() : params, callback, hybridContainer.getComp(), url);
    }

    /** Subclasses call super first; the answer goes through callback. */
    public void doAction(IHybridContainer container, JSONObject params, AsyncCallback callback, Component component, String callbackId) {
        if (container == null) {
            return;
        }
        // The check and the add happen under one lock, so two concurrent first calls cannot
        // register two listeners.
        synchronized (mWatched) {
            if (mWatched.contains(container)) {
                return;
            }
            mWatched.add(container);
        }
        container.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void onDestroy(IJsSdkContainer c) {
                synchronized (mWatched) {
                    // The container is forgotten first, so a later call on it registers again; the
                    // listener then unhooks itself before the hook runs.
                    mWatched.remove(c);
                }
                c.removeLifeCycleListener(this);
                BaseAction.this.onDestroy((IHybridContainer) c);
            }

            @Override
            public void reset(IJsSdkContainer c) {
                BaseAction.this.reset((IHybridContainer) c);
            }
        });
    }

    public void onDestroy(IHybridContainer container) {
    }

    public void reset(IHybridContainer container) {
    }
}

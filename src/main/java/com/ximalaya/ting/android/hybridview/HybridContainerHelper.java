/*
 * Pairs the host-callback contract for container views with a lifecycle check that container code
 * can call before touching the fragment or its activity.
 */
package com.ximalaya.ting.android.hybridview;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

import java.util.Set;

/**
 * Helpers shared by hybrid containers, and the handler through which a container view reaches the
 * fragment that hosts it.
 */
public class HybridContainerHelper {

    /** What a container view asks of its host. */
    public interface ContainerEventHandler {
        /**
         * These methods have the same names and signatures as the matching ones of
         * IHybridContainer, so a host can forward them one to one.
         */
        void back(boolean dispatch);

        void backWithPageKey(boolean dispatch, String pageKey);

        void close();

        Set<ILifeCycleListener> getLifeCycleListeners();

        TitleViewInterface getTitleView();

        View getContentView();

        void registerLifeCycleListener(ILifeCycleListener listener);

        void removeLifeCycleListener(ILifeCycleListener listener);

        void jsReadyEvent(boolean ready);

        void postMessage(String value);

        NativeResponse startPage(Intent intent);

        void startPageForResult(Intent intent, IHybridContainer.PageCallback callback);
    }

    /** True while the fragment is added to a live activity, so the page may still act. */
    public static boolean checkLifecycle(Fragment fragment) {
        // Fragment state is checked first, so a null fragment never reaches getActivity; an added
        // fragment can still have a finishing or destroyed activity, hence the second check.
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

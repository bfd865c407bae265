/*
 * Minimal contract the JS-SDK works against; of its methods, JsSdkBridge calls only getWebView, to
 * load scripts into the page.
 */
package com.ximalaya.ting.android.hybridview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.webkit.WebView; // the X5 web view stands in as the platform one (stubs/com/tencent/smtt)

import java.util.Set;

/**
 * What the JS-SDK needs of a page container: its web view, its host and its life-cycle listeners.
 */
public interface IJsSdkContainer {
    WebView getWebView();

    String getWebViewLastLoadUrl();

    String getWebViewLoadedUrl();

    FragmentActivity getActivityContext();

    Fragment getAttachFragment();

    boolean checkLifecycle();

    /**
     * The listener set follows the same contract as ContainerEventHandler's and is changed through
     * the two methods below.
     */
    Set<ILifeCycleListener> getLifeCycleListeners();

    void registerLifeCycleListener(ILifeCycleListener listener);

    void removeLifeCycleListener(ILifeCycleListener listener);

    void setJsReady();

    void setJSBridgeStatus(boolean status);

    void close();
}

package com.ximalaya.ting.android.hybridview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebView;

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

    Set<ILifeCycleListener> getLifeCycleListeners();

    void registerLifeCycleListener(ILifeCycleListener listener);

    void removeLifeCycleListener(ILifeCycleListener listener);

    void setJsReady();

    void setJSBridgeStatus(boolean status);

    void close();
}

/*
 * Host hook asked to refresh the components; it reports the outcome through the given
 * RefreshResultListener.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * The host's way to bring the components up to date when HybridAPI.refresh is called.
 */
public interface ToRefreshCompListener {
    void refresh(RefreshResultListener listener);
}

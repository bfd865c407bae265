/*
 * Receives the outcome of a component refresh: true when it succeeded.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * Result of HybridAPI.refresh: whether the components were brought up to date.
 */
public interface RefreshResultListener {
    void onResult(boolean success);
}

/*
 * Single synchronous query that the host implements to report login state.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * Tells the hybrid container whether the host's user is logged in (HybridAPI.isLogin).
 */
public interface IGetLoginStateListener {
    boolean isLogin();
}

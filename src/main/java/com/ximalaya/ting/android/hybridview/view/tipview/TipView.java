/*
 * Defines the contract for the container's overlay, which switches between a loading state, an
 * error state with a retry button and a component-download state with progress. The container
 * installs its loading view through setLoadingView, then drives the states through the show and
 * hide calls, and feeds download progress through publishProcess. Each change is reported to the
 * one listener set with setTipViewListener.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.view.View;

import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.view.ILoadingView;

/**
 * The overlay of a web container: loading, error with retry, component download progress.
 */
public interface TipView {

    interface ITipViewListener {
        void onHide(int lastState, TipView tipView);

        void onShowLoading(TipView tipView);

        void onShowError(int errorCode, String errorMsg, TipView tipView);
    }

    boolean setLoadingView(ILoadingView loadingView);

    void showLoading();

    void hideLoading();

    /**
     * Takes two separate listeners: one for the tip's own button and one for going back.
     */
    void showError(int errorCode, String errorMsg, View.OnClickListener tipBtnListener, View.OnClickListener backListener);

    void showCompLoading(String hint);

    void hideCompLoading();

    void publishProcess(int percent, long fileTotalSize);

    void showOldCompEntrance(Component component, CompPage page, View.OnClickListener listener);

    void setTipViewListener(ITipViewListener tipViewListener);

    void hide();

    View getView();
}

/*
 * Contract for a loading indicator: getView gives the view to host, and showLoading and
 * hideLoading switch it on and off.
 */
package com.ximalaya.ting.android.hybridview.view;

import android.view.View;

/**
 * A loading indicator the tip view can host.
 */
public interface ILoadingView {
    View getView();

    void showLoading();

    void hideLoading();
}

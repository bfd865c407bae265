/*
 * Defines what a hosted page may change on the container's title bar (title, left-button
 * visibility, a right text button), and getView returns the bar itself.
 */
package com.ximalaya.ting.android.hybridview.view;

import android.view.View;

/**
 * The container's title bar as pages may change it.
 */
public interface TitleViewInterface {
    void setTitle(String title);

    void setLeftVisible(boolean visible);

    void setRightButton(String text, View.OnClickListener listener);

    View getView();
}

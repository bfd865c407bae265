// Stand-in for the BaijiaYun keyboard observer: reports the soft keyboard opening and closing over a root view.
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyBoardObserver {
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean open;

    public interface KeyboardListener {
        void onOpened(int state);
        void onClosed();
    }

    public void observe(View root, KeyboardListener listener) {
        this.root = root;
        layoutListener = () -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            boolean nowOpen = root.getRootView().getHeight() - r.bottom > root.getRootView().getHeight() / 4;
            if (nowOpen != open) {
                open = nowOpen;
                if (open) listener.onOpened(0); else listener.onClosed();
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void release() {
        if (root != null && layoutListener != null) root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}

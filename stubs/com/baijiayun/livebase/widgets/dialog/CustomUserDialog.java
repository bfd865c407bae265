// Stand-in for the BaijiaYun two-button user dialog.
package com.baijiayun.livebase.widgets.dialog;

import androidx.fragment.app.DialogFragment;

public class CustomUserDialog extends DialogFragment {
    public interface OnButtonClickListener {
        void onClick();
    }

    private OnButtonClickListener negativeListener;
    private OnButtonClickListener positiveListener;

    public void setOnNegativeClickListener(OnButtonClickListener listener) { negativeListener = listener; }

    public void setOnPositiveClickListener(OnButtonClickListener listener) { positiveListener = listener; }
}

/*
 * Shows an error panel inflated from a layout with an error-code line, a message line, a tip
 * button and a back button, and fills them in through showError. Only the constructor that takes a
 * dark-mode flag inflates the layout. The other constructors leave every child reference null, so
 * showError null-checks each child and skips any that is missing. The error code appears only
 * while mShowErrorInfo is on; it starts from HybridEnv.isDebug() and setShowErrorInfo can change
 * it.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.R;

/**
 * 默认错误view
 **/

public class DefaultTipErrorView extends LinearLayout {

    private TextView mTipErrorCodeTv;
    private TextView mTipErrorMsgTv;
    private TextView mErrorTipBtn;
    private TextView mErrorBackBtn;

    /**
     * Initialised from HybridEnv.isDebug(); setShowErrorInfo overrides it for later showError
     * calls.
     */
    private boolean mShowErrorInfo = HybridEnv.isDebug();
    private boolean mIsDarkMode;

    public DefaultTipErrorView(Context context, boolean isDarkMode) {
        super(context, null);
        mIsDarkMode = isDarkMode;
        LayoutInflater.from(getContext()).inflate(R.layout.component_tip_error, this);
        mErrorTipBtn = findViewById(R.id.btn_no_net);
        mErrorBackBtn = findViewById(R.id.btn_go_back);
        mTipErrorCodeTv = findViewById(R.id.tv_error_code);
        mTipErrorMsgTv = findViewById(R.id.tv_error_msg);
    }

    /**
     * Does not inflate the layout, so showError on such an instance only changes this view's own
     * visibility.
     */
    public DefaultTipErrorView(Context context) {
        super(context);
    }

    public DefaultTipErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultTipErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setShowErrorInfo(boolean showErrorInfo) {
        mShowErrorInfo = showErrorInfo;
    }

    public void showError(int errorCode, String errorMsg, OnClickListener tipBtnClickListener, OnClickListener backClickListener) {
        if (mTipErrorCodeTv != null) {
            if (mShowErrorInfo) {
                mTipErrorCodeTv.setVisibility(VISIBLE);
                mTipErrorCodeTv.setText("errorCode:" + errorCode);
            } else {
                mTipErrorCodeTv.setVisibility(GONE);
            }

        }
        if (mTipErrorMsgTv != null) {
            // A null or empty message is replaced by a default prompt, so the message line is
            // never blank.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "请检查网络设置后重试";
            }
            mTipErrorMsgTv.setText(errorMsg);
        }

        // The tip button is shown only when a listener is given, and is hidden otherwise.
        if (mErrorTipBtn != null) {
            if (tipBtnClickListener != null) {
                mErrorTipBtn.setOnClickListener(tipBtnClickListener);
                mErrorTipBtn.setVisibility(VISIBLE);
            } else {
                mErrorTipBtn.setVisibility(GONE);
            }
        }
        if (mErrorBackBtn != null) {

            // The back listener is set even when null, which clears any listener left from an
            // earlier call.
            mErrorBackBtn.setVisibility(backClickListener == null ? GONE : VISIBLE);
            mErrorBackBtn.setOnClickListener(backClickListener);
        }
        setVisibility(VISIBLE);

    }


}

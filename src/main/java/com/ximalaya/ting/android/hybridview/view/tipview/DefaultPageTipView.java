/*
 * Hosts the page-level tip states in one frame: a loading view, an error view and a component tip
 * view, each created the first time its state is shown. Every show method creates its child if
 * needed, hides the other visible children through hideOther, updates the child, records a state
 * code and makes the frame visible. hide makes the frame gone and reports the state it is leaving
 * to the listener. hideLoading and hideCompLoading may be called from any thread and move their
 * work to the main thread by posting.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.hybridview.R;
import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.utils.ViewUtils;
import com.ximalaya.ting.android.hybridview.view.ILoadingView;
import com.ximalaya.ting.android.hybridview.view.LottieLoadingView;

public class DefaultPageTipView extends FrameLayout implements TipView {

    private final static String TAG = DefaultPageTipView.class.getSimpleName();


    private DefaultTipErrorView mDefaultTipErrorView;

    private ILoadingView mLoadingView;

    @Nullable
    private ComponentTipView mComponentTipView;

    private ITipViewListener mTipViewListener;

    private boolean mIsDarkMode;
    /**
     * State code of the last tip shown: 0 at start, 200 loading, 300 hidden, 400 error, 500
     * download progress, 600 old-component entrance, 700 component loading.
     */
    private int mCurrentState;

    public DefaultPageTipView(Context context) {
        this(context, false);
    }


    /**
     * The background color is chosen once here from the dark-mode flag, and the frame starts gone
     * until a show method runs.
     */
    public DefaultPageTipView(Context context, boolean darkMode) {
        super(context);
        mIsDarkMode = darkMode;
        setBackgroundResource(mIsDarkMode ? R.color.component_background_dark : R.color.component_background);
        mCurrentState = 0;
        setVisibility(GONE);
    }


    /**
     * Only affects children created after this call; the background and any child already created
     * keep the mode they were built with.
     */
    public void setDarkMode(boolean isDarkMode) {
        mIsDarkMode = isDarkMode;
    }

    /**
     * Created once and centered at its wrapped size; later calls reuse it.
     */
    private void initErrorTipView() {
        if (mDefaultTipErrorView == null) {
            mDefaultTipErrorView = new DefaultTipErrorView(getContext(), mIsDarkMode);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(mDefaultTipErrorView, lp);
        }

    }

    /**
     * 初始化
     */
    private void initLoading() {
        // The default loading view fills the frame; it is not created if setLoadingView already
        // supplied one.
        if (mLoadingView == null) {
            mLoadingView = new LottieLoadingView(getContext(), mIsDarkMode);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            addView(mLoadingView.getView(), lp);
        }
    }

    @Override
    public boolean setLoadingView(ILoadingView ILoadingView) {
        // Rejects a null loading view, or one without a view, by returning false and leaving the
        // current loading view in place.
        if (ILoadingView == null) {
            return false;
        }
        if (ILoadingView.getView() == null) {
            return false;
        }
        // Detaches the current loading view from whatever parent holds it, so only the new one
        // remains.
        if (mLoadingView != null && mLoadingView.getView() != null && mLoadingView.getView().getParent() != null) {
            ((ViewGroup) mLoadingView.getView().getParent()).removeView(mLoadingView.getView());
        }
        mLoadingView = ILoadingView;
        View view = ILoadingView.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Index 0 places it first in drawing order, beneath any error or component tip already
        // added.
        addView(view, 0, lp);
        return true;
    }

    /**
     * 初始化展示
     */
    private void initCompTipView() {
        if (mComponentTipView == null) {
            mComponentTipView = new ComponentTipView(getContext(), mIsDarkMode);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 18 dp top margin shifts the centered component tip slightly below the frame's
            // center.
            lp.setMargins(0, ViewUtils.dpToPx(getContext(), 18), 0, 0);
            lp.gravity = Gravity.CENTER;
            addView(mComponentTipView, lp);
        }

    }

    private boolean isViewShow(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * Hides every visible child except the given one; children already hidden are left alone, and
     * a null argument changes nothing. The kept view itself is not made visible here.
     */
    private void hideOther(View contentView) {
        if (contentView == null) {
            return;
        }
        View showView = contentView;
        int count = getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child != showView && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
            }
        }
    }


    /**
     * 隐藏提示
     */
    @Override
    public void hide() {

        // Returning early when already gone keeps onHide from firing twice for one hide.
        if (getVisibility() == GONE) {
            return;
        }
        if (mTipViewListener != null) {
            // The listener receives the state being left, before it becomes 300.
            mTipViewListener.onHide(mCurrentState, this);
        }

        HybridViewLogger.d(TAG, "hide");
        setVisibility(GONE);
        mCurrentState = 300;
    }

    /**
     * 移除组件的loading部分
     */
    @Override
    public void hideCompLoading() {
        // There is nothing to hide if the component tip was never created.
        if (mComponentTipView == null)
            return;
        // View changes must happen on the main thread, so callers on other threads post the same
        // steps to this view's queue.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (mComponentTipView != null) {
                mComponentTipView.hide();
            }
            // While the error view is showing, the frame stays visible for it and only the
            // component tip is hidden; otherwise the whole frame is hidden.
            if (!isViewShow(mDefaultTipErrorView)) {
                hide();
            } else {
                if (mComponentTipView != null) {
                    mComponentTipView.hide();
                }
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mComponentTipView != null) {
                        mComponentTipView.hide();
                    }
                    if (!isViewShow(mDefaultTipErrorView)) {
                        hide();
                    } else {
                        if (mComponentTipView != null) {
                            mComponentTipView.hide();
                        }
                    }
                }
            });
        }
    }

    /**
     * 移除loading信息
     */
    @Override
    public void hideLoading() {
        if (mLoadingView == null) {
            return;
        }

        // Hides only the loading child; frame visibility and the state code are unchanged, so
        // callers that want the frame gone also call hide.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (mLoadingView != null) {
                mLoadingView.hideLoading();
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView != null) {
                        mLoadingView.hideLoading();
                    }
                }
            });
        }
    }

    /***
     * 发布下载进度
     * @param percent          百分比
     * @param fileTotalSize 下载大小
     */
    @Override
    public void publishProcess(int percent, long fileTotalSize) {
        initCompTipView();
        hideOther(mComponentTipView);
        // mComponentTipView is non-null here because initCompTipView has just run.
        mComponentTipView.publishProcess(percent, fileTotalSize);
        // Unlike showLoading and showError, this state change is not reported to the listener.
        mCurrentState = 500;
        setVisibility(VISIBLE);
    }


    /**
     * 显示信息提示loading 框
     */
    @Override
    public void showLoading() {
        initLoading();
        hideOther(mLoadingView.getView());
        mLoadingView.showLoading();
        if (mTipViewListener != null) {
            // The listener is told before the state code and visibility change.
            mTipViewListener.onShowLoading(this);
        }
        mCurrentState = 200;
        setVisibility(VISIBLE);
    }


    /**
     * @param errorCode     显示错误
     * @param errorMsg
     * @param tipBtnListener 左边按钮的点击地址
     * @param backListener
     */
    @Override
    public void showError(int errorCode, String errorMsg, OnClickListener tipBtnListener, OnClickListener backListener) {
        initErrorTipView();
        hideOther(mDefaultTipErrorView);

        // The listener sees the error before the error view is filled in.
        if (mTipViewListener != null) {
            mTipViewListener.onShowError(errorCode, errorMsg, this);
        }

        // Both listeners are passed on as they are; a null one makes the error view hide the
        // matching button.
        mDefaultTipErrorView.showError(errorCode, errorMsg, tipBtnListener, backListener);
        setVisibility(VISIBLE);
        mCurrentState = 400;
    }

    @Override
    public void showCompLoading(String hint) {
        HybridViewLogger.d(TAG, "showCompLoading");
        initCompTipView();
        hideOther(mComponentTipView);
        // A null or empty hint shows the animation without a caption.
        mComponentTipView.showProgressLoading(hint);
        mCurrentState = 700;
        setVisibility(VISIBLE);
    }


    /**
     * 展示需要安装更新的提示
     *
     * @param component
     */
    @Override
    public void showOldCompEntrance(Component component, CompPage page, OnClickListener listener) {
        initCompTipView();
        hideOther(mComponentTipView);
        // component and page are passed on unchanged.
        mComponentTipView.showOldCompEntrance(component, page, listener);
        mCurrentState = 600;
        setVisibility(VISIBLE);
    }

    @Override
    public void setTipViewListener(ITipViewListener tipViewListener) {
        mTipViewListener = tipViewListener;
    }

    @Override
    public View getView() {
        // Returns the frame itself, so callers can add it to their own layout.
        return this;
    }
}

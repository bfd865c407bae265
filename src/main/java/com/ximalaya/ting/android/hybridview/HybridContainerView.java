/*
 * Gives a FrameLayout the IHybridContainer interface by forwarding container calls to a
 * ContainerEventHandler supplied in attach, together with the host Fragment. The Fragment and its
 * Activity are held only weakly, so a stale reference reads as null. Most forwarding methods need
 * attach first: close and getTitleView throw IllegalStateException without a handler, setJsReady
 * skips the call, and postMessage and the page-start methods catch and log failures. detach only
 * clears the attached flag. The tip view is created lazily, and subclasses supply reload.
 */
package com.ximalaya.ting.android.hybridview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;
import com.ximalaya.ting.android.hybridview.view.tipview.DefaultPageTipView;
import com.ximalaya.ting.android.hybridview.view.tipview.TipView;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * HybridContainerView,一个FrameLayout的实现，用来承载HybridView
 *
 */
public abstract class HybridContainerView extends FrameLayout implements IHybridContainer {

    //Activity引用
    private WeakReference<FragmentActivity> mAttachActivityWeakRef;
    //Fragment引用
    private WeakReference<Fragment> mAttachFragmentWeakRef;
    //容器事件回调
    private HybridContainerHelper.ContainerEventHandler mContainerEventHandler;
    //是否已经被attach到外部容器
    private boolean mHasAttached = false;
    //是否是夜间模式
    public boolean mIsDarkMode = false;
    //自定义的Tip
    private TipView mTipView;

    /**
     * None of the constructors attaches; attach must be called before the delegated container
     * methods are used.
     */
    public HybridContainerView(@NonNull Context context) {
        super(context);
    }

    public HybridContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HybridContainerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HybridContainerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * attach 容器
     * @param fragment 挂载的Fragment
     * @param handler 容器事件回调接口
     */
    public void attach(Fragment fragment, HybridContainerHelper.ContainerEventHandler handler) {
        //ContainerEventHandler不存在或者Fragment不存在，直接抛出非法参数异常
        if (handler == null || fragment == null) {
            // Both arguments are required, and the exception carries no message.
            throw new IllegalArgumentException();
        }
        //保存弱引用
        mAttachFragmentWeakRef = new WeakReference<>(fragment);
        //保存弱引用
        FragmentActivity activity = fragment.getActivity();
        // The activity may be null if the fragment is not yet attached to one. getAttachActivity
        // then asks the fragment again at call time.
        if (activity != null) {
            mAttachActivityWeakRef = new WeakReference<>(activity);
        }
        mContainerEventHandler = handler;
        // A second attach overwrites the previous handler and references.
        mHasAttached = true;
    }

    /**
     * detach 容器
     */
    public void detach() {
        // The handler and weak references are kept, so delegated calls still reach the old
        // handler. Only getActivityContext and isAttachHybridViewContext change.
        mHasAttached = false;
    }

    @Override
    public final void back(boolean hasHandle) {
        // Requires a prior attach, since the handler is used without a null check.
        mContainerEventHandler.back(hasHandle);
    }

    @Override
    public void backWithPageKey(boolean hasHandle, String pageKey) {
        mContainerEventHandler.backWithPageKey(hasHandle, pageKey);
    }

    @Override
    public final boolean checkLifecycle() {
        // The attached fragment is null if the view was never attached or the fragment was
        // collected.
        return HybridContainerHelper.checkLifecycle(getAttachFragment());
    }

    @Override
    public void close() {
        // Fails with a clear message instead of a NullPointerException when attach has not run.
        if (mContainerEventHandler != null) {
            mContainerEventHandler.close();
        } else {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
    }

    @Override
    public final FragmentActivity getActivityContext() {
        // While attached, this returns the attached activity even if it is null, with no fallback
        // to the view context. When not attached, the context is used only if it is itself a
        // FragmentActivity.
        if (mHasAttached) {
            return getAttachActivity();
        } else if (getContext() instanceof FragmentActivity) {
            return (FragmentActivity) getContext();
        } else {
            return null;
        }
    }

    public FragmentActivity getAttachActivity() {
        // Prefers the activity captured in attach. If that was never set or was collected, it asks
        // the live fragment instead.
        FragmentActivity activity = (mAttachActivityWeakRef != null ? mAttachActivityWeakRef.get() : null);
        if (activity == null) {
            Fragment fragment = (mAttachFragmentWeakRef != null ? mAttachFragmentWeakRef.get() : null);
            if (fragment != null) {
                activity = fragment.getActivity();
            }
        }
        return activity;
    }

    @Override
    public final Fragment getAttachFragment() {
        // Null when never attached or when the fragment has been garbage-collected.
        Fragment fragment = (mAttachFragmentWeakRef != null ? mAttachFragmentWeakRef.get() : null);
        if (fragment != null) {
            return fragment;
        }
        return null;
    }

    @Override
    public final Set<ILifeCycleListener> getLifeCycleListeners() {
        // This and the listener, content-view and back methods require attach, since they use the
        // handler directly.
        return mContainerEventHandler.getLifeCycleListeners();
    }

    @Override
    public final TitleViewInterface getTitleView() {
        if (mContainerEventHandler != null) {
            return mContainerEventHandler.getTitleView();
        } else {
            throw new IllegalStateException("attach ContainerEventHandler first!");
        }
    }

    @Override
    public View getContentView() {
        return mContainerEventHandler.getContentView();
    }

    @Override
    public final void registerLifeCycleListener(ILifeCycleListener listener) {
        mContainerEventHandler.registerLifeCycleListener(listener);
    }

    @Override
    public final void removeLifeCycleListener(ILifeCycleListener listener) {
        mContainerEventHandler.removeLifeCycleListener(listener);
    }

    /**
     * Subclasses decide how the hosted content is reloaded.
     */
    public abstract void reload();

    /**
     * 是否已经attach到hybridView
     * @return 是否attach到hybridview的父容器
     */
    public boolean isAttachHybridViewContext() {
        // Reflects only attach and detach calls, not whether the weakly held fragment is still
        // alive.
        return mHasAttached;
    }

    /**
     * 是否是夜间模式
     * @return 是否是夜间模式
     */
    public boolean isDarkMode() {
        return mIsDarkMode;
    }

    /**
     * 设置是否夜间模式
     * @param isDarkMode 是否夜间模式
     */
    public void setDarkMode(boolean isDarkMode) {
        // The flag is read only when the default tip view is first created, so changing it later
        // does not restyle an existing tip view.
        this.mIsDarkMode = isDarkMode;
    }

    /**
     * 设置Js是否ready
     * @param ready js是否ready
     */
    public final void setJsReady(boolean ready) {
        // The readiness event is dropped when no handler has been attached.
        if (mContainerEventHandler != null) {
            mContainerEventHandler.jsReadyEvent(ready);
        }
    }

    @Override
    public void setTipView(TipView tipView) {
        // A tip view set here is returned as is by getTipView and is not added as a child by this
        // class.
        mTipView = tipView;
    }

    @Override
    public void postMessage(String value) {
        // Any failure, including a missing handler, is logged and swallowed.
        try {
            mContainerEventHandler.postMessage(value);
        } catch (Exception e) {
            HybridViewLogger.e(HybridView.TAG, "post message error!!!");
        }
    }

    @Override
    public NativeResponse startPage(Intent intent) {
        try {
            return mContainerEventHandler.startPage(intent);
        } catch (Exception e) {
            HybridViewLogger.e(HybridView.TAG, "start Activity error!!!");
            // Returns a failure response with code -1 instead of propagating the exception.
            return NativeResponse.fail(-1L, "cannot open page");
        }
    }

    @Override
    public void startPageForResult(Intent intent, IHybridContainer.PageCallback callback) {
        try {
            // On failure the callback is never invoked; the error is only logged.
            mContainerEventHandler.startPageForResult(intent, callback);
        } catch (Exception e) {
            HybridViewLogger.e(HybridView.TAG, "start new Page error!!!");
        }
    }

    @Override
    public TipView getTipView() {
        // Built on first request using the current dark-mode flag. It is added as the last child
        // filling the whole layout, so it draws above earlier children.
        if (mTipView == null) {
            mTipView = new DefaultPageTipView(getContext(), mIsDarkMode);
            addView(mTipView.getView(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mTipView;
    }
}

/*
 * Drives Android screen sharing through MediaProjection using a caller-supplied Handler.
 * startScreenShare sets the capture state to 1 and posts message 3, and stopScreenShare posts
 * message 4. startProjectionRequest registers a receiver and launches the helper
 * BRTCScreenCaptureActivity, which stores itself in the static mAssistantActivity slot and
 * broadcasts its creation. Its onActivityResult posts message 2 on a grant or 5 otherwise, then
 * clears itself. initProjection turns the permission result into the ScreenCapturerAndroid that
 * pause and resume act on. setHandler must be called before start or stop, since both dereference
 * mHandler.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import rtc.engine.common.base.util.ThreadUtils;
import rtc.engine.core.listener.ScreenCaptureListener;

/**
 * To capture screen of this and other app.
 */
@TargetApi(21)
public class BRTCScreenCapture {
    private static final String TAG = "BRTCScreenCapture";
    public final Context mContext;
    /**
     * Set to 1 by startScreenShare and reset to 0 by stopScreenShare or by the helper activity
     * when no grant arrives; atomic because the helper activity reads it too.
     */
    public final AtomicInteger mCaptureState; // 0 idle, 1 started
    /**
     * Registered in startProjectionRequest and removed in initProjection or
     * unregisterBroadcastReceiver.
     */
    public final BroadcastReceiver mScreenBroadcastReceiver = new ScreenBroadcastReceiver(this);

    /**
     * One process-wide slot; while it is non-null, startScreenShare refuses with ALREADY_START.
     */
    public static BRTCScreenCaptureActivity mAssistantActivity;
    public MediaProjectionManager mediaProjectionManager;
    public ScreenCapturerAndroid mScreenCapturer;
    public ScreenCaptureListener mCaptureListener;
    public View mFloatingLayout;
    public Handler mHandler;
    /**
     * True once the helper activity sees a grant; false after a denial or stopScreenShare.
     */
    public boolean mCaptureStarted;

    public BRTCScreenCapture(Context context) {
        this.mContext = context;
        this.mCaptureState = new AtomicInteger(0);
    }

    /**
     * Runs on the UI thread only, posted there by hideFloatingView.
     */
    private void removeFloatingView(WindowManager windowManager){
        windowManager.removeViewImmediate(mFloatingLayout);
        mFloatingLayout = null;
    }
    
    public final ScreenCapturerAndroid initProjection(int request, int result, Intent data) {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; catching it lets this run even after unregisterBroadcastReceiver.
            mContext.unregisterReceiver(mScreenBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            Log.e(TAG, "initProjection: error:" + e.getMessage());
        }
        // Both checks report -1308 and return null; for example result 0 (RESULT_CANCELED) fails
        // the second check, since only -1 (RESULT_OK) passes.
        if (request != 1001) {
            LogUtil.d(TAG, "Unknown request code: " + request);
            if (mCaptureListener != null) {
                mCaptureListener.onError(-1308, "", null);
            }
            return null;
        }
        if (result != -1) {
            LogUtil.e(TAG, "Screen Cast Permission Denied, resultCode: " + result);
            if (mCaptureListener != null) {
                mCaptureListener.onError(-1308, "", null);
            }
            return null;
        }
        // The capturer wraps the permission intent; if the projection is stopped later, the
        // listener gets -7001.
        mScreenCapturer = new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                LogUtil.w(TAG, "User stopped MediaProjection");
                if (mCaptureListener != null) {
                    mCaptureListener.onError(-7001, "", null);
                }
            }
        });
        return mScreenCapturer;
    }

    /**
     * Unlike initProjection this does not catch, so calling it while unregistered throws
     * IllegalArgumentException.
     */
    public final void unregisterBroadcastReceiver() {
        mContext.unregisterReceiver(mScreenBroadcastReceiver);
    }

    /**
     * Static nested so it can be launched by class; mScreenCapture must be assigned from outside
     * before the result arrives.
     */
    public static class BRTCScreenCaptureActivity extends Activity {
        public BRTCScreenCapture mScreenCapture;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Publishes itself before broadcasting, so mAssistantActivity is already set when the
            // creation broadcast is delivered.
            setAssistantActivity(this);
            sendBroadcast(new Intent("BRTCScreenCapture.OnAssistantActivityCreated"));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mScreenCapture == null) {
                LogUtil.w(TAG, "mScreenCapture is null ");
            } else if (mScreenCapture.mCaptureState != null && mScreenCapture.mCaptureState.get() != 0 && data != null) {
                LogUtil.i(TAG, "允许共享: " + resultCode);
                Message message = new Message();
                message.what = 2;
                message.arg1 = requestCode;
                message.arg2 = resultCode;
                message.obj = data;
                mScreenCapture.mCaptureStarted = true;
                // mCaptureStarted is set regardless, but the message and callback go out only when
                // both listener and handler exist.
                if (mScreenCapture.mCaptureListener != null && mScreenCapture.mHandler != null) {
                    // Dropping any queued message 2 first keeps at most one pending.
                    mScreenCapture.mHandler.removeMessages(2);
                    mScreenCapture.mHandler.sendMessage(message);
                    mScreenCapture.mCaptureListener.onScreenCaptureStarted();
                }
            } else {
                if (mScreenCapture.mCaptureState != null){
                    mScreenCapture.mCaptureState.set(0);
                }
                mScreenCapture.mCaptureStarted = false;

                Message message = new Message();
                message.what = 5;
                message.arg1 = requestCode;
                message.arg2 = resultCode;
                message.obj = data;
                if (mScreenCapture.mCaptureListener != null && mScreenCapture.mHandler != null) {
                    mScreenCapture.mHandler.removeMessages(5);
                    mScreenCapture.mHandler.sendMessage(message);
                    mScreenCapture.mCaptureListener.onScreenCaptureStoped(0);
                }
            }
            // Clearing the static slot lets a later startScreenShare proceed instead of returning
            // ALREADY_START.
            this.finish();
            mScreenCapture = null;
            BRTCScreenCapture.setAssistantActivity(null);
        }
    }

    public enum SCREEN_SHARE_ERROR_CODE {
        NO_ERROR,
        INVALID_STATE,
        OS_VERSION_UNSUPPORT,
        ALREADY_START,
    }

    public void setCaptureListener(ScreenCaptureListener captureListener) {
        this.mCaptureListener = captureListener;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * A null view is ignored; on API 23+ without overlay permission it shows a toast and returns
     * without storing the view.
     */
    public void showFloatingView(View floatView) {
        if (floatView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(floatView.getContext())) {
                Toast.makeText(mContext.getApplicationContext(), "Can't show floating window for no drawing overlay permission", Toast.LENGTH_SHORT).show();
                return;
            }
            this.mFloatingLayout = floatView;

            WindowManager windowManager = (WindowManager)floatView.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Window type depends on API level; for example API 26+ uses TYPE_APPLICATION_OVERLAY,
            // API 25 uses TYPE_PHONE (above N, which is 24), and API 24 uses TYPE_TOAST.
            int mLayoutParamsFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(mLayoutParamsFlags);
            // Not focusable, so key input stays with the window beneath the floating view.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.format = PixelFormat.TRANSLUCENT;
            // addView is posted to the UI thread, so the view appears asynchronously after this
            // returns.
            ThreadUtils.runOnUiThread(()-> windowManager.addView(floatView, layoutParams));

        }
    }

    public void hideFloatingView() {
        if (mFloatingLayout != null) {
            WindowManager windowManager = (WindowManager)mFloatingLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
            ThreadUtils.runOnUiThread(()-> removeFloatingView(windowManager));
        }
    }
    public static void setAssistantActivity(BRTCScreenCaptureActivity assistantActivity) {
        BRTCScreenCapture.mAssistantActivity = assistantActivity;
    }

    /**
     * start screen share, there is 3 condition will cause start fail
     *
     * @return screen_share_error_code
     */
    public SCREEN_SHARE_ERROR_CODE startScreenShare() {
        // Checks run in order: a nonzero state gives INVALID_STATE, then a live helper activity
        // gives ALREADY_START; below API 21 it returns OS_VERSION_UNSUPPORT.
        if (mCaptureState.get() != 0) {
            return SCREEN_SHARE_ERROR_CODE.INVALID_STATE;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (mAssistantActivity != null) {
                LogUtil.e(TAG, "start failed you may best confim the user permission");
                return SCREEN_SHARE_ERROR_CODE.ALREADY_START;
            }
            mCaptureState.set(1);
            // Removing before sending keeps only one message 3 queued if start is called again
            // quickly.
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
            return SCREEN_SHARE_ERROR_CODE.NO_ERROR;
        } else {
            return SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT;
        }
    }

    public boolean stopScreenShare() {
        // Returns false when already idle; otherwise it posts message 4 and resets the state so a
        // new start can pass.
        if (mCaptureState.get() == 0) {
            return false;
        }
        mHandler.removeMessages(4);
        mHandler.sendEmptyMessage(4);
        mCaptureState.set(0);
        mCaptureStarted = false;
        return true;
    }

    public void startProjectionRequest() {
        // The manager is fetched lazily once and reused.
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        IntentFilter mScreenCaptureActivityCreatedFilter = new IntentFilter();
        mScreenCaptureActivityCreatedFilter.addAction("BRTCScreenCapture.OnAssistantActivityCreated");
        // The receiver is registered before the activity starts, so the activity's creation
        // broadcast cannot arrive unheard.
        mContext.registerReceiver(mScreenBroadcastReceiver, mScreenCaptureActivityCreatedFilter);
        Intent intent = new Intent(mContext, BRTCScreenCaptureActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public boolean isCaptureStarted() {
        return mCaptureStarted;
    }

    public boolean pauseScreenStream() {
        // Returns false until initProjection has produced a capturer.
        if (mScreenCapturer == null){
            return false;
        }
        mScreenCapturer.enableScreenStream(false);
        return true;
    }

    public boolean resumeScreenStream() {
        // Mirrors pauseScreenStream and returns false until initProjection has produced a
        // capturer.
        if (mScreenCapturer == null){
            return false;
        }
        mScreenCapturer.enableScreenStream(true);
        return true;
    }
}

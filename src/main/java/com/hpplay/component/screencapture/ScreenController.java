/*
 * Runs Android screen capture for casting: it sizes the capture, sets up a video encoder through
 * CodecUtils, creates a MediaProjection virtual display that renders into the encoder input, and
 * drives optional audio encoders. startCapture computes the size (initCaptureSize), builds the
 * codec (initCodec), then starts drawing (startDrawTask). The draw path either runs a
 * FrameDrawTask thread whose EGL surface feeds the virtual display, or points the display straight
 * at the codec surface. Size changes, rotation and projection stops all post MSG_RESET_ENCODER to
 * a main-looper handler, which rebuilds the codec and display while isReStartEncoder is set. In
 * external-video mode the projection path is skipped and frames are pushed into an
 * ExternalVideoDataEncoder.
 */
package com.hpplay.component.screencapture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.hpplay.component.common.ParamsMap;
import com.hpplay.component.common.screencupture.IScreenCapture;
import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.modulelinker.api.ModuleLinker;
import com.hpplay.component.screencapture.encode.AudioEncoder;
import com.hpplay.component.screencapture.encode.AudioPcmEncoder;
import com.hpplay.component.screencapture.encode.AudioRecordEncoder;
import com.hpplay.component.screencapture.encode.CodecUtils;
import com.hpplay.component.screencapture.encode.ExternalVideoDataEncoder;
import com.hpplay.component.screencapture.encode.FrameDrawTask;
import com.hpplay.component.screencapture.encode.MediaEncoder;
import com.hpplay.component.screencapture.encode.MyImageAvailableListener;
import com.hpplay.component.screencapture.encode.VideoCallbackEncoder;
import com.hpplay.component.screencapture.encode.VideoEncoder;
import com.hpplay.component.screencapture.expansion.ScreenCastDisplayListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 录屏流程的管理,包含编码器的创建编码器的切换以及码率帧率分辨率的
 * 调整,屏幕的旋转等操作
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenController extends IScreenCapture {

    private static final String TAG = "ScreenController";
    public static final int MSG_ON_STOP_CALLBACK = 100;
    /**
     * Handled on mHandler: recomputes the capture size, rebuilds the codec and restarts drawing,
     * all on the main thread.
     */
    public static final int MSG_RESET_ENCODER = 101;
    private DisplayMetrics mMetrics = new DisplayMetrics();
    private Context mContext;
    private int mWidth = 1920;
    private int mHeight = 1080;
    /**
     * Default bit rate, equal to 7 × 1024 × 1024; setBitRate replaces it and it is read again on
     * every initCodec.
     */
    private int mBitRate = 7340032;
    private int mFrameRate = 60;
    /**
     * Passed unchanged to CodecUtils.initScreenCaptrueCodec on each codec setup; setFrameInterval
     * only affects the next setup.
     */
    private int mFrameInterval = 5;
    private MediaProjection mMediaProjection;
    public DisplayManager mDisplayManager;
    private VirtualDisplay mVirtualDisplay;
    private CodecUtils mCodecUtils;
    private AudioEncoder mAudioEncoder;
    /**
     * True from the reset message until createCaptureDisplay finishes, so a rebuild does not fire
     * onStart again and stopEncoder first calls resetEncoder on the old encoder.
     */
    private AtomicBoolean isReStartEncoder = new AtomicBoolean();
    private IScreenCaptureCallbackListener mCallbackListener;
    private boolean isSubmix;
    private Intent mMediaProjectionIntent;
    private boolean isUseGlSurface = true;
    private ScreenCastDisplayListener mScreenCastDisplayListener;
    private MediaProjectionCallback mMediaProjectionCallback;
    /**
     * Passed as the flags argument of createVirtualDisplay. Expansion mode sets it to 2, and
     * createCaptureDisplay puts it back to 1 after attaching a VirtualDisplayCallback for that one
     * creation.
     */
    private int mSourceFlag = 1;
    /**
     * Zero means unset; createCaptureDisplay then falls back to the default display density read
     * in init.
     */
    private int mDisplayDpi = 0;
    private String mEncodeType = "video/avc";
    /**
     * Counts projection-stop restarts done by MediaProjectionCallback; startCapture resets it to
     * 0.
     */
    public int mRetryCount;
    private MediaEncoder mMediaEncoder;
    private boolean isExternalVideo = false;
    private ExternalVideoDataEncoder mExternalDataEncoder;
    private MyImageAvailableListener mImageAvailableListener;
    private boolean isExpansionScreen;
    private boolean isVerticalScreen;
    /**
     * Source size after init is kept in landscape order (width is the larger side), unless
     * setResolution later stores other values.
     */
    private int mSourceWidth;
    private int mSourceHeight;
    /**
     * Target size picked by adjustStandradSize from the source size; it caps the encoded size
     * unless isDirectly is set.
     */
    private int STANDARD_WIDTH;
    private int STANDARD_HEIGHT;
    private FrameDrawTask mDrawTask;
    private boolean isFullScreen = false;
    private String mMirrorMode = "game";
    private Thread mDrawTaskThread;
    /**
     * Aspect factors used to get the portrait width. init rescales them by source over standard
     * size, so the portrait width follows the real screen shape, not plain 16:9.
     */
    private float wPercent = 16;//默认1080p的宽高比16:9
    private float hPercent = 9;
    /**
     * Set by setResolution; when true the source size is encoded as is, not scaled to the standard
     * size.
     */
    private boolean isDirectly;
    public boolean mVdIsPause;

    /**
     * Reports a failure through onInfo with the exception code turned into a string; does nothing
     * when no listener is set.
     */
    private void errorCallback(int status, int exception) {
        if (mCallbackListener != null)
            mCallbackListener.onInfo(status, String.valueOf(exception));
    }

    /**
     * 适配一些低分辨率的设备 屏幕更清楚
     */
    private void adjustStandradSize() {
        // Three tiers, with both sides tested each time. Example: a 1600x900 source gives
        // 1280x720, 1024x600 keeps 1024x600, and 2340x1080 (width not below 1920) gives 1920x1080.
        if (mSourceWidth < 1920 && mSourceHeight < 1080) {
            if (mSourceWidth < 1280 && mSourceHeight < 720) {
                STANDARD_WIDTH = mSourceWidth;
                STANDARD_HEIGHT = mSourceHeight;
            } else {
                STANDARD_WIDTH = 1280;
                STANDARD_HEIGHT = 720;
            }
        } else {
            STANDARD_WIDTH = 1920;
            STANDARD_HEIGHT = 1080;
        }
        CLog.i(TAG, "standard size ==> " + STANDARD_WIDTH + "  " + STANDARD_HEIGHT);
    }

    /**
     * 用于计算不同分辨率的横竖屏投屏
     */
    private void initCaptureSize() {
        // Errors, including a failed or short screen-info call, are only logged, so mWidth and
        // mHeight keep their previous values.
        try {
            adjustStandradSize();
            // Full-screen and expansion modes ignore orientation and use the standard size, or the
            // raw source size when isDirectly is set.
            if (isFullScreen || isExpansionScreen) {
                if (!isDirectly) {
                    mWidth = STANDARD_WIDTH;
                    mHeight = STANDARD_HEIGHT;
                } else {
                    mWidth = mSourceWidth;
                    mHeight = mSourceHeight;
                }
            } else {
                // Asks ModuleLinker for the current screen size. Portrait is assumed when the
                // first entry is smaller than the second.
                int[] screenInfo = (int[]) ModuleLinker.getInstance().callMethod(
                        "EF9BCB2ED01D523E8A05045BE0B51103", new Object[]{mContext});
                // Stored so resumeEncoder can detect a rotation by comparing it before and after
                // this call.
                isVerticalScreen = screenInfo[0] < screenInfo[1];
                calcuDirectionSize(isVerticalScreen);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    private void calcuDirectionSize(boolean isVertical) {
        // Direct mode keeps the source size. Portrait scales only when the stored source is
        // landscape, and otherwise leaves mWidth and mHeight unchanged. Landscape swaps the sides
        // when the source is stored portrait.
        if (isDirectly) {
            if (isVertical) {
                if (mSourceHeight < mSourceWidth) {
                    mHeight = mSourceHeight;
                    // Width is rounded down to a multiple of 16, the same as in the scaled path
                    // below.
                    mWidth = (int) (mHeight / wPercent * hPercent);
                    mWidth = mWidth / 16 * 16;
                }
            } else {
                if (mSourceHeight > mSourceWidth) {
                    mHeight = mSourceWidth;
                    mWidth = mSourceHeight;
                } else {
                    mHeight = mSourceHeight;
                    mWidth = mSourceWidth;
                }
            }
            CLog.i("ScreenController isDirectly  rls", " in run  w " + mWidth + " h  " + mHeight);
            return;
        }
        if (isVertical) {
            // Portrait uses the standard height and a width from the aspect factors. Example with
            // a 2340x1080 source and 1920x1080 standard: wPercent is 19.5 and hPercent is 9, so
            // 1080 / 19.5 × 9 gives 498, and rounding down to a multiple of 16 gives 496.
            mHeight = STANDARD_HEIGHT;
            mWidth = (int) (mHeight / wPercent * hPercent);
            mWidth = mWidth / 16 * 16;
        } else {
            // Sources that fit within the standard size keep their size. The two exact standard
            // sizes pass through unchanged; any other size has both sides rounded down to a
            // multiple of 16. Example: 1000x600 becomes 992x592.
            if (mSourceWidth <= STANDARD_WIDTH && mSourceHeight <= STANDARD_HEIGHT) {
                if ((mSourceHeight == 1080 && mSourceWidth == 1920) || (mSourceHeight == 720 && mSourceWidth == 1280)) {
                    mWidth = mSourceWidth;
                    mHeight = mSourceHeight;
                } else {
                    mHeight = (int) (mSourceHeight / 16f) * 16;
                    mWidth = (int) (mSourceWidth / 16f) * 16;
                }
            } else {
                // Sources larger than the standard size in either dimension are encoded at the
                // standard size.
                mWidth = STANDARD_WIDTH;
                mHeight = STANDARD_HEIGHT;
            }
        }
        CLog.i("ScreenController rls", " in run  w " + mWidth + " h  " + mHeight);
    }

    private boolean initCodec() {
        CLog.i(TAG, "initCodec start");
        try {
            // Any previous encoder and codec are released first, so this can be called again on
            // every reset.
            stopEncoder();

            MediaCodec.Callback callback = null;
            // The RGB type builds no MediaEncoder; frames come back through an
            // ImageAvailableListener set after codec setup.
            if (!TextUtils.equals(mEncodeType, IScreenCapture.ENCODE_TYPE_RGB)) {
                // From Android M the encoder works through MediaCodec.Callback and is handed to
                // the codec setup. Older versions use VideoEncoder, which is started right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mMediaEncoder = new VideoCallbackEncoder(mCallbackListener, mCodecUtils, mHandler);
                } else {
                    mMediaEncoder = new VideoEncoder(mCallbackListener, mCodecUtils, mHandler);
                    mMediaEncoder.start();
                }
                if (mMediaEncoder instanceof VideoCallbackEncoder) {
                    callback = (MediaCodec.Callback) mMediaEncoder;
                }
            }
            if (mMediaEncoder instanceof VideoCallbackEncoder) {
                callback = (MediaCodec.Callback) mMediaEncoder;
            }
            CLog.i(TAG, "encode w and h " + mWidth + " " + mHeight);
            // The callback stays null for older versions and for RGB, so CodecUtils gets no async
            // callback then.
            boolean result = mCodecUtils.initScreenCaptrueCodec(mWidth, mHeight, mBitRate, mFrameRate, mFrameInterval, mEncodeType, callback);
            if (!result) {
                errorCallback(IScreenCapture.MIRROR_ERROR_PREPARE, IScreenCapture.MIRROR_ERROR_PREPARE_ENCODE);
                return false;
            }
            // Set only after codec setup succeeds. stopCapture, the EGL stop callback and
            // MediaProjectionCallback clear it.
            isRunning = true;
            if (TextUtils.equals(mEncodeType, IScreenCapture.ENCODE_TYPE_RGB)) {
                mImageAvailableListener = new MyImageAvailableListener(mWidth, mHeight, mCallbackListener);
                mCodecUtils.setImageAvailableListener(mImageAvailableListener);
            }
            CLog.i(TAG, "initCodec end");
            return true;
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return false;
    }

    /**
     * Read by setAudioSwitch, switchExpansionScreen and MediaProjectionCallback to decide whether
     * to start audio or restart the encoder.
     */
    private boolean isRunning;


    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void init(Context context, ParamsMap params) {
        // The parameter is read through toString, so both Boolean values and the strings
        // "true"/"false" work.
        isExternalVideo = Boolean.valueOf(params.getParam(IScreenCapture.KEY_EXTERNAL_VIDEO, false).toString());
        this.mContext = context;
        // In external-video mode nothing else is set up here, so mCodecUtils, mDisplayManager and
        // the display listener stay null.
        if (!isExternalVideo) {
            mCodecUtils = new CodecUtils();
            isSubmix = Boolean.valueOf(params.getParam(IScreenCapture.KEY_SUBMIX_AUTH, false).toString());
            mScreenCastDisplayListener = new ScreenCastDisplayListener(this);
            WindowManager window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mDisplayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            window.getDefaultDisplay().getMetrics(mMetrics);
            try {
                int[] screenInfo = (int[]) ModuleLinker.getInstance().callMethod(
                        "EF9BCB2ED01D523E8A05045BE0B51103", new Object[]{mContext});
                // When the first entry is larger, the entries are taken in their order; otherwise
                // they are swapped. Either way the source is stored as landscape, width being the
                // larger side.
                boolean isVertical = screenInfo[0] > screenInfo[1];
                //竖屏的对换一下,改成横屏状态,这样处理4:3的竖屏投屏逻辑都能用进来
                mSourceWidth = isVertical ? screenInfo[0] : screenInfo[1];
                mSourceHeight = isVertical ? screenInfo[1] : screenInfo[0];
                adjustStandradSize();
                // Example: a 2340x1080 screen with a 1920x1080 standard gives wPercent 19.5 and
                // hPercent 9; a 1920x1080 screen keeps 16 and 9.
                wPercent = (float) mSourceWidth / STANDARD_WIDTH * 16;
                hPercent = (float) mSourceHeight / STANDARD_HEIGHT * 9;
                CLog.w(TAG, "w=========" + screenInfo[0] + "h==========" + screenInfo[1] + "  wPercent " + wPercent + " hPercent " + hPercent);
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
        }
    }

    /**
     * Nulls a field named mContext found among the fields declared by the object's own runtime
     * class; superclass fields are not searched. Every field name is logged, and any reflection
     * error is logged and ignored.
     */
    public void clearMediaprojection(Object mediaProjection) {
        try {
            Field[] fields = mediaProjection.getClass().getDeclaredFields();
            Field contextField = null;
            for (Field f : fields) {
                CLog.i(TAG, "name==" + f.getName());
                if (f.getName().equals("mContext")) {
                    contextField = f;
                    break;
                }
            }
            if (contextField != null) {
                CLog.i(TAG, "set contextField to null");
                contextField.setAccessible(true);
                contextField.set(mediaProjection, null);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    public boolean isExternalVideo() {
        return this.isExternalVideo;
    }

    /**
     * Needs initCodec to have run, since both paths read mCodecUtils.mSurface.
     */
    public void startDrawTask() {
        CLog.i(TAG, " ----->> startDrawTask ");
        // The GL path starts a FrameDrawTask thread that draws into the codec surface. The virtual
        // display is created later, in mEglPrepareListener.onStart, with the task's own input
        // surface.
        if (this.isUseGlSurface) {
            // Re-applies the current listener to the audio encoder in case
            // setFrameCallbackListener ran after the audio encoder was made.
            if (mAudioEncoder != null) {
                mAudioEncoder.setAudioCallbackListener(mCallbackListener);
            }
            // A running task is released and its thread interrupted before a new one is made, so
            // only one draw thread feeds the codec surface.
            if (mDrawTask != null) {
                stopDrawTask();
            }
            mDrawTask = new FrameDrawTask(mWidth, mHeight, mCodecUtils.mSurface, mFrameRate);
            mDrawTask.setIEglPrepareListener(mEglPrepareListener);
            mDrawTask.setCallbackListener(mCallbackListener);
            mDrawTask.setMirrorType(mMirrorMode);
            mDrawTaskThread = new Thread(mDrawTask);
            mDrawTaskThread.start();
        } else {
            // Without GL the virtual display renders straight into the codec input surface.
            createCaptureDisplay(mCodecUtils.mSurface);
        }
    }

    /**
     * Links the draw thread to the capture: once its EGL surface exists the virtual display is
     * created on it, and when the thread exits the controller is marked not running.
     */
    private FrameDrawTask.IEglPrepareListener mEglPrepareListener = new FrameDrawTask.IEglPrepareListener() {

        @Override
        public void onStart(Surface surface) {
            CLog.i(TAG, "FrameDrawTask onStart");
            createCaptureDisplay(surface);
        }

        @Override
        public void onStop() {
            CLog.i(TAG, "encoder exit");
            isRunning = false;
        }
    };

    /**
     * Rebuilds the whole projection every time. It releases the old virtual display, stops the old
     * projection, gets a new projection from the stored permission intent, then creates the
     * display at mWidth x mHeight.
     */
    public void createCaptureDisplay(Surface surface) {
        try {
            VirtualDisplay.Callback callback = null;
            if (isExpansionScreen) {
                CLog.i(TAG, "----------------------------------------create expansion screen capture");
            } else {
                // Expansion mode sets flag 2; the first non-expansion creation after that consumes
                // it, attaches a VirtualDisplayCallback and goes back to flag 1.
                if (mSourceFlag == 2) {
                    mSourceFlag = 1;
                    callback = new VirtualDisplayCallback(this);
                }
            }

            if (mDisplayDpi == 0) {
                mDisplayDpi = mMetrics.densityDpi;
            }
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }

            stopProjection();
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Reuses the intent saved by startCapture with RESULT_OK, so startCapture must have
            // received a non-null intent first.
            mMediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, mMediaProjectionIntent);
            CLog.i(TAG, "mWidth: " + mWidth + " mHeight: " + mHeight + " mDpi: " + mMetrics.densityDpi + " mSourceFlag " + mSourceFlag);
            // The display callbacks and the projection callback below both run on mHandler, which
            // is the main looper.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCastThread-display",
                    mWidth, mHeight, mDisplayDpi,
                    mSourceFlag,
                    surface, callback, mHandler);

            // A new weak-referencing callback per projection, so a projection stop can trigger a
            // limited restart through resetEncoder.
            mMediaProjectionCallback = new MediaProjectionCallback(this);
            mMediaProjection.registerCallback(mMediaProjectionCallback, mHandler);

            // onStart is meant for the first start of a session and for expansion mode, passing 1
            // for expansion and 0 otherwise; the restart flag is cleared afterwards.
            if (mCallbackListener != null && !isReStartEncoder.get() || isExpansionScreen)
                mCallbackListener.onStart(isExpansionScreen ? 1 : 0);
            isReStartEncoder.set(false);
        } catch (Exception e) {
            CLog.w(TAG, e);
            // Display creation failures are reported with the same codes as a failed encoder
            // setup.
            errorCallback(IScreenCapture.MIRROR_ERROR_PREPARE, IScreenCapture.MIRROR_ERROR_PREPARE_ENCODE);
        }

    }

    @Override
    public boolean isSupportEncodeType(String encodeType) {
        return CodecUtils.isSupportEncodeType(encodeType);
    }

    /**
     * Bound to the main looper, so encoder rebuilds and delayed bitrate and frame rate changes all
     * run on the main thread, in the order they were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (MSG_RESET_ENCODER == msg.what) {
                isReStartEncoder.set(true);
                // Expansion screens are recomputed as landscape from the stored source; other
                // modes query the current screen orientation again.
                if (isExpansionScreen) {
                    calcuDirectionSize(false);
                } else {
                    initCaptureSize();
                }
                // The draw task is stopped before initCodec releases the codec, and restarted only
                // if the new codec came up.
                stopDrawTask();
                if (initCodec()) {
                    startDrawTask();
                } else {
                    CLog.i(TAG, "MSG_RESET_ENCODER error ");
                }
            } else if (MSG_ON_STOP_CALLBACK == msg.what) {
                if (mCallbackListener != null)
                    mCallbackListener.onStop(0);
            }
        }
    };

    @Override
    public void setFullScreenMode(boolean isFull) {
        this.isFullScreen = isFull;
    }

    @Override
    public void setDisplayDpi(int dpi) {
        this.mDisplayDpi = dpi;
    }

    /**
     * Does nothing unless both a projection and its callback exist. Otherwise the callback is
     * unregistered before stop, so this stop does not trigger the restart logic in
     * MediaProjectionCallback.
     */
    private void stopProjection() {
        if (mMediaProjection != null && mMediaProjectionCallback != null) {
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            mMediaProjection.stop();
            clearMediaprojection(mMediaProjection);
            mMediaProjection = null;
        }
    }

    @Override
    public void setVideoEncodeType(String encodeType) {
        this.mEncodeType = encodeType;
    }

    @Override
    public boolean startCapture(Intent resultData) {
        // Each new capture gets a fresh budget of projection-stop restarts.
        mRetryCount = 0;
        if (isExternalVideo) {
            if (mExternalDataEncoder != null) {
                mExternalDataEncoder.release();
            }
            // External video is always treated as full screen, which makes resize a no-op.
            isFullScreen = true;
            mExternalDataEncoder = new ExternalVideoDataEncoder();
            mExternalDataEncoder.setCallbackListener(mCallbackListener);
            mExternalDataEncoder.start();
        } else {
            mMediaProjectionIntent = resultData;
            if (mMediaProjectionIntent == null) {
                CLog.w(TAG, "mMediaProjection is null");
                return false;
            }
            // Order matters: the size must be known before the codec is built, and the codec
            // surface must exist before drawing starts.
            initCaptureSize();
            boolean isSuccess = initCodec();
            if (!isSuccess) {
                CLog.w(TAG, "initCodec failed");
                return false;
            }
            startDrawTask();
            if (mAudioEncoder != null) {
                mAudioEncoder.start();
            }
        }
        return true;
    }

    @Override
    public boolean stopCapture() {
        try {
            if (this.isExternalVideo) {
                if (mExternalDataEncoder != null) {
                    mExternalDataEncoder.release();
                }
                return true;
            } else {
                // Cleared first so callbacks arriving during teardown see the capture as stopped;
                // listeners get onStop with 1 for expansion and 0 otherwise.
                isRunning = false;
                if (mCallbackListener != null)
                    mCallbackListener.onStop(isExpansionScreen ? 1 : 0);
                stopEncoder();
                stopDrawTask();
                if (mAudioEncoder != null) {
                    mAudioEncoder.stopTask();
                }
                stopProjection();
                // Assumes init ran in projection mode; otherwise the listener and display manager
                // are null and the resulting exception is logged, making this return false.
                mScreenCastDisplayListener.quit(true);
                mDisplayManager.unregisterDisplayListener(mScreenCastDisplayListener);
                if (this.mVirtualDisplay != null) {
                    mVirtualDisplay.release();
                    clearVdCallback(this.mVirtualDisplay);
                }
                if (mScreenCastDisplayListener != null) {
                    mScreenCastDisplayListener.release();
                }
                return true;
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
        return false;
    }

    /**
     * Synchronized because it runs from both the main-looper handler and the public capture
     * methods. The task is released before its thread is interrupted.
     */
    public synchronized void stopDrawTask() {
        if (mDrawTask != null) {
            mDrawTask.release();
            mDrawTask = null;
        }
        if (mDrawTaskThread != null) {
            mDrawTaskThread.interrupt();
            mDrawTaskThread = null;
        }
    }

    /**
     * Walks the private fields mToken, then mDelegate, then mCallback of the VirtualDisplay and
     * nulls the last one. A missing field throws, which is caught and logged.
     */
    private void clearVdCallback(VirtualDisplay mVirtualDisplay) {
        try {
            Class virtualDisplayClass = mVirtualDisplay.getClass();
            Field mTokenField = virtualDisplayClass.getDeclaredField("mToken");
            Object mToken = null;
            if (mTokenField != null) {
                mTokenField.setAccessible(true);
                mToken = mTokenField.get(mVirtualDisplay);
            }
            if (mToken != null) {
                Class voutputTokenClass = mToken.getClass();
                Field mDelegateField = voutputTokenClass.getDeclaredField("mDelegate");
                mDelegateField.setAccessible(true);
                Object mDelegate = mDelegateField.get(mToken);
                if (mDelegate != null) {
                    Class delegateClass = mDelegate.getClass();
                    Field mCallbackField = delegateClass.getDeclaredField("mCallback");
                    mCallbackField.setAccessible(true);
                    mCallbackField.set(mDelegate, null);
                    CLog.i(TAG, "clear the VirtualDisplay success ");
                }
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }


    /**
     * Takes effect on the next createCaptureDisplay, where the value is passed as the virtual
     * display flags.
     */
    @Override
    public void setCaptrueSource(int sourceType) {
        this.mSourceFlag = sourceType;
    }

    @Override
    public void setAudioSwitch(int switchType, int audioType) {
        // The current audio encoder is always stopped first. Any switch type other than the two
        // handled returns after that stop without a replacement.
        if (mAudioEncoder != null) {
            mAudioEncoder.stopTask();
        }
        if (switchType == IScreenCapture.SWITCH_TYPE_EXTERNAL_AUDIO) {
            mAudioEncoder = new AudioPcmEncoder();
        } else if (switchType == IScreenCapture.SWITCH_TYPE_CAPTURE_AUDIO) {
            mAudioEncoder = new AudioRecordEncoder(mContext, isSubmix);
        } else {
            return;
        }
        mAudioEncoder.setAudioCallbackListener(mCallbackListener);
        mAudioEncoder.setAudioDataType(audioType);
        // A new encoder starts at once only if video is already running; otherwise startCapture
        // starts it.
        if (isRunning()) {
            mAudioEncoder.start();
        }
    }

    @Override
    public void resetEncoder() {
        CLog.i(TAG, "---- resetEncoder----");
        if (mAudioEncoder != null) {
            mAudioEncoder.audioResume();
        }
        // In expansion mode the rotation listener is released before the rebuild.
        if (isExpansionScreen && mScreenCastDisplayListener != null) {
            CLog.i(TAG, "---- screenCastDisplayListener release ----");
            mScreenCastDisplayListener.release();//额外屏录屏,横竖屏切换,重启编码器的时候将旋转监听删除
        }
        // The rebuild is posted, not done inline, so it always runs on the main looper after
        // already queued work.
        if (mHandler != null)
            mHandler.sendEmptyMessage(MSG_RESET_ENCODER);
    }


    private void stopEncoder() {
        CLog.i(TAG, "stopEncoder");
        // During a restart the old encoder's resetEncoder runs before its release.
        if (isReStartEncoder.get()) {
            if (mMediaEncoder != null) {
                mMediaEncoder.resetEncoder();
            }
        }

        if (mMediaEncoder != null) {
            mMediaEncoder.release();
            mMediaEncoder = null;
        }
        if (mCodecUtils != null) {
            mCodecUtils.releaseEncoder();
        }
        CLog.i(TAG, " Surface stopTask ");
    }


    @Override
    public void resize(boolean isVertical) {
        // Full-screen and expansion sizes do not depend on orientation, so rotation is ignored
        // there.
        if (isFullScreen || isExpansionScreen) return;
        CLog.i(TAG, "resize  w and h " + mWidth + " " + mHeight);
        // Only an active, unpaused GL draw task triggers a rebuild; while paused, resumeEncoder
        // handles any orientation change.
        if (mDrawTask != null && !mDrawTask.isPauseEncoder()) {
            calcuDirectionSize(isVertical);
            resetEncoder();
        }
    }

    @Override
    public void resumeEncoder() {
        CLog.i(TAG, "---- resumeEncoder----");
        if (mAudioEncoder != null) {
            mAudioEncoder.audioResume();
        }
        // initCaptureSize updates isVerticalScreen, so the old value is saved to detect a rotation
        // that happened while paused.
        boolean tempVertical = isVerticalScreen;
        initCaptureSize();
        if (tempVertical != isVerticalScreen) {//横竖屏切换,状态改变了,重启编码器
            resetEncoder();
            return;
        }
        // With no draw task (the non-GL path) a full reset is used in place of unpausing.
        if (mDrawTask != null) {
            mDrawTask.pauseEncoder(false);
        } else {
            resetEncoder();
        }
    }

    @Override
    public void pauseEncoder() {
        if (mAudioEncoder != null) {
            mAudioEncoder.audioPause();
        }
        CLog.i(TAG, "---- pauseEncoder----");
        // The GL path pauses in the draw task; otherwise the media encoder is asked to pause.
        if (mDrawTask != null) {
            mDrawTask.pauseEncoder(true);
        } else {
            if (mMediaEncoder != null) {
                mMediaEncoder.mirrorPause();
            }
        }
    }

    @Override
    public void setBitRate(int bitRate) {
        CLog.i(TAG, "setBitRate " + bitRate);
        this.mBitRate = bitRate;
        // Applied to the codec 600 ms later on the main looper; the stored value is read when the
        // runnable runs, so quick repeated calls all apply the latest one.
        if (mHandler != null)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCodecUtils != null) {
                        mCodecUtils.setBitrateValue(mBitRate);
                    }
                }
            }, 600);
    }

    @Override
    public void setFrameRate(int frameRate) {
        CLog.i(TAG, "setFrameRate " + frameRate);
        // The new rate is stored only when the handler exists, and reaches the draw task 300 ms
        // later; without a draw task it is used at the next startDrawTask.
        if (mHandler != null) {
            mFrameRate = frameRate;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDrawTask != null) {
                        mDrawTask.setFrameRate(mFrameRate);
                    }
                }
            }, 300);
        }
    }

    @Override
    public void setResolution(int width, int height, boolean isDirectly) {
        // Only stores the values; they take effect at the next size computation, for example on
        // resetEncoder or startCapture.
        this.isDirectly = isDirectly;
        CLog.i(TAG, "setResolution width : " + width + "   height ： " + height);
        mSourceWidth = width;
        mSourceHeight = height;
    }

    @Override
    public int getBitrate() {
        return mBitRate;
    }

    @Override
    public int getFps() {
        // Prefers the draw task's live rate, which may differ from the requested one.
        if (mDrawTask != null) {
            return mDrawTask.getFrameRate();
        } else {
            return mFrameRate;
        }
    }

    @Override
    public String getResolution() {
        return mWidth + "*" + mHeight;
    }

    @Override
    public void setExpansionScreenInfo(Activity activity, View mContentView) {
        if (mScreenCastDisplayListener != null) {
            mScreenCastDisplayListener.quit(false);
        }
        if (mScreenCastDisplayListener != null) {
            mScreenCastDisplayListener.setExpansionScreen(activity, mContentView);
        }
        // A null activity or view turns expansion mode off and unregisters the display listener,
        // after the listener has already been given the null values.
        if (activity == null || mContentView == null) {
            try {
                isExpansionScreen = false;
                if (mDisplayManager != null)
                    mDisplayManager.unregisterDisplayListener(mScreenCastDisplayListener);
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
            return;
        }
        isExpansionScreen = true;
        // Flag 2 makes the next createCaptureDisplay attach a VirtualDisplayCallback. The null
        // handler makes DisplayManager deliver display events on the calling thread's looper.
        mSourceFlag = 2;
        if (mDisplayManager != null && mScreenCastDisplayListener != null)
            mDisplayManager.registerDisplayListener(mScreenCastDisplayListener, null);
    }

    /**
     * 设置帧数回调
     */
    @Override
    public void setFrameCallbackListener(IScreenCaptureCallbackListener listener) {
        this.mCallbackListener = listener;
        // The external encoder may already exist from startCapture, so it is given the new
        // listener too.
        if (mExternalDataEncoder != null) {
            mExternalDataEncoder.setCallbackListener(mCallbackListener);
        }
    }

    @Override
    public void setFrameInterval(int frameInterval) {
        this.mFrameInterval = frameInterval;
    }

    @Override
    public String getMirrorMode() {
        return mMirrorMode;
    }

    @Override
    public void setMirrorMode(String mode) {
        this.mMirrorMode = mode;
        if (mDrawTask != null) {
            mDrawTask.setMirrorType(mode);
        }
    }

    @Override
    public void switchExpansionScreen(boolean isExpansion) {
        // onStop(1) is sent only when leaving expansion mode.
        if (this.isExpansionScreen && !isExpansion) {
            mCallbackListener.onStop(1);
        }
        this.isExpansionScreen = isExpansion;
        if (!isExpansion) {
            if (mScreenCastDisplayListener != null) {
                mScreenCastDisplayListener.quit(true);
                mScreenCastDisplayListener.dissmiss();
                mScreenCastDisplayListener.release();
            }
        }
        // A running capture is rebuilt so the new mode's size and display flags apply.
        if (isRunning()) {
            resetEncoder();
        }
    }

    @Override
    public void screenShot(String filePath, int format) {
        if (mDrawTask != null) {
            mDrawTask.screenshot(filePath, format);
        }
    }

    @Override
    public void screenRecord(String filePath) {

    }

    @Override
    public void updateVideoData(byte[] data, int width, int height) {
        // Frames are dropped until startCapture has created the external encoder.
        if (mExternalDataEncoder != null) {
            mExternalDataEncoder.updateVideoData(data, width, height);
        }
    }

    @Override
    public void updatePCMData(int in, int frameSize, int chanel, byte[] data, int sampleRate, int audioMode) {
        // The PCM data and the audio format setters below are ignored until setAudioSwitch has
        // created an audio encoder.
        if (mAudioEncoder != null) {
            mAudioEncoder.updatePCMData(in, frameSize, chanel, data, sampleRate, audioMode);
        }
    }

    @Override
    public void setEncodeFormat(int format) {
        if (mAudioEncoder != null) {
            mAudioEncoder.setEncodeFormat(format);
        }
    }

    @Override
    public void setSampleRate(int sample) {
        if (mAudioEncoder != null) {
            mAudioEncoder.setSampleRate(sample);
        }
    }

    @Override
    public void setChannelMode(int channel) {
        if (mAudioEncoder != null) {
            mAudioEncoder.setChannelMode(channel);
        }
    }


    /**
     * Holds the controller through a WeakReference, so a registered callback does not by itself
     * keep the controller alive.
     */
    public static class MediaProjectionCallback extends MediaProjection.Callback {

        private WeakReference<ScreenController> mReference;

        public MediaProjectionCallback(ScreenController application) {
            mReference = new WeakReference<ScreenController>(application);
        }

        @Override
        public void onStop() {
            CLog.i(TAG, " MediaProjectionCallback onStop");
            if (mReference == null) {
                CLog.i(TAG, "onResumed mReference is null");
                return;
            }
            ScreenController controller = mReference.get();
            if (controller == null) {
                CLog.i(TAG, "onStop controller is null");
                return;
            }
            // Up to three restarts per capture session. Example: after the third restart
            // mRetryCount is 3, so the next projection stop only marks the controller not running.
            if (controller.isRunning() && controller.mRetryCount < 3) {
                CLog.i(TAG, "MediaProjectionCallback onStop restart encoder");
                controller.mRetryCount++;
                controller.resetEncoder();
            } else {
                controller.isRunning = false;
            }
        }


    }

}

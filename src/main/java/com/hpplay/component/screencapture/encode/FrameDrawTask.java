/*
 * Draws frames from an off-screen SurfaceTexture into an encoder input Surface on an EGL thread,
 * pacing the draws to a target frame rate. onStart builds the GL drawer, a texture-backed source
 * Surface that is handed to IEglPrepareListener, and a WindowSurface over the codec's Surface.
 * Each frame that arrives on the SurfaceTexture posts a message to a main-looper handler, which
 * asks EglTask to queue a full frame, or a drop frame while paused. renderTexture latches the
 * image and its matrix, and renderFrame waits out the rest of the interval, then draws, may save a
 * screenshot, and swaps. In "text" mirror mode a second handler requeues a frame when drawing has
 * stalled.
 */
package com.hpplay.component.screencapture.encode;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.screencapture.glutils.EglTask;
import com.hpplay.component.screencapture.glutils.FullFrameRect;
import com.hpplay.component.screencapture.glutils.Texture2dProgram;
import com.hpplay.component.screencapture.glutils.WindowSurface;

import java.io.File;

@TargetApi(21)
public class FrameDrawTask extends EglTask {
    private static final String TAG = "FrameDrawTask";
    private FullFrameRect drawer;
    private Surface mCodecSourface;
    private final float[] texMatrix = new float[16];
    private Surface sourceSurface;
    private WindowSurface mEncoderSurface;
    private int texId;
    private SurfaceTexture mSourceTexture;
    private int width;
    private int height;
    /**
     * Wall-clock start of the last draw. renderFrame paces from it and EncoderLoopHandler uses it
     * to detect stalls; at 0 the first call never waits.
     */
    private long mEncodeStart = 0;
    private long mEncodeTime = 0;
    public boolean isCapturing;
    private IScreenCaptureCallbackListener mCallbackListener;
    private int mFrameRate;
    /**
     * Set by cucalFrameInterval: the whole milliseconds and the leftover fraction in nanoseconds
     * of one frame period, passed together to wait(ms, ns).
     */
    private int mIntervalms; // millisecond
    private int mIntervalns; // nanosecond
    private IEglPrepareListener mEglPrepareListener;
    /**
     * Set by screenshot and cleared by renderFrame on its next draw, so one request gives one save
     * attempt using mPath and mScaleFactor.
     */
    public boolean isScreenshot;
    private String mPath;
    private int mScaleFactor;
    public static final int MSG_ENCODER_BLOCK_CHECK = 100;
    public static final int MSG_ENCODER_LOOP_CHECK = 100;
    /**
     * Monitor that renderFrame waits on to space its draws. It is public, so a notify on it from
     * elsewhere ends a wait early.
     */
    public Object mframeIntaervalBlock = new Object();
    private EncoderCheckHandler mEncoderCheckHandler;
    /**
     * Only forwards to the main-looper check handler, which chooses between a full frame and a
     * drop frame.
     */
    public SurfaceTexture.OnFrameAvailableListener mOnFrameAvailableListener =
            new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    mEncoderCheckHandler.sendEmptyMessage(MSG_ENCODER_BLOCK_CHECK);
                }
            };
    private boolean isPauseEncoder;
    private long currentTime = 0;
    private EncoderLoopHandler mEncoderLoopHandler;
    private String mMirrorType = "game";

    /**
     * Only stores the parameters and creates the main-looper check handler; the GL objects are
     * made later in onStart. A requested 60 fps is stored as 59, which gives an interval of 16 ms
     * plus about 949152 ns.
     */
    public FrameDrawTask(int width, int height, Surface encoderSourface, int frameRate) {
        this.width = width;
        this.height = height;
        this.mCodecSourface = encoderSourface;
        mEncoderCheckHandler = new EncoderCheckHandler();
        if (frameRate == 60) {
            frameRate = 59;
        }
        mFrameRate = frameRate;
        CLog.i(TAG, "frame rate == > " + mFrameRate);
    }

    /**
     * Splits one frame period, 1000/rate, into whole ms and fractional ns by taking the digits
     * after the point in the float's string form. At 30 fps, mIntervalms = 33 and 1000f/30 prints
     * as 33.333332, giving 0.333332 and mIntervalns about 333332. At 25 fps the string is 40.0, so
     * mIntervalns is 0. The rate must be non-zero or the integer division throws.
     */
    private void cucalFrameInterval() {
        mIntervalms = 1000 / mFrameRate;
        float itervalns = (1000f / mFrameRate);
        Float isSx = Float.valueOf(itervalns);
        String av = "0." + String.valueOf(isSx).split("\\.")[1];
        mIntervalns = (int) ((1000000) * Float.valueOf(av));
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public boolean isPauseEncoder() {
        return isPauseEncoder;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public boolean onError(Exception e) {
        CLog.w(TAG, e);
        return false;
    }


    /**
     * Runs on the EGL thread once getEglCore is usable. The SurfaceTexture is sized to width x
     * height before its Surface is built, cucalFrameInterval runs before the first queued frame,
     * and the listener gets sourceSurface only after the encoder WindowSurface exists.
     */
    @Override
    public void onStart() {
        CLog.d(TAG, "FrameDrawTask#onStart");
        drawer = new FullFrameRect(new Texture2dProgram(2));
        texId = drawer.createTextureObject();
        mSourceTexture = new SurfaceTexture(texId);
        mSourceTexture.setDefaultBufferSize(width, height);
        mSourceTexture.setOnFrameAvailableListener(mOnFrameAvailableListener);
        sourceSurface = new Surface(mSourceTexture);
        mEncoderSurface = new WindowSurface(getEglCore(), mCodecSourface);
        mEncoderSurface.setCallbackListener(mCallbackListener);
        CLog.i(TAG, "FrameDrawTask#onStart setup virtualDisplay");
        cucalFrameInterval();
        if (mEglPrepareListener != null) {
            mEglPrepareListener.onStart(sourceSurface);
        }
        isCapturing = true;
        queueFullFrame(this);
    }

    private long fps = 0;
    private int fcount = 0;

    @Override
    public void renderFrame() {
        // When the call had to wait, it draws once the wait ends, so draws stay spaced by about
        // one interval from mEncodeStart.
        boolean isBlock = false;
        // l is the time since the last draw started. At 30 fps, a call 10 ms after a draw waits 23
        // ms plus mIntervalns ns.
        synchronized (mframeIntaervalBlock) {
            long l = System.currentTimeMillis() - mEncodeStart;
            if (l >= mIntervalms) {
                isBlock = false;
            } else {
                try {
                    mframeIntaervalBlock.wait(mIntervalms - (l), mIntervalns);
                    isBlock = false;
                } catch (Exception e) {
                    // An interrupted wait drops this call without drawing.
                    return;
                }
            }
        }
        if (isCapturing) {
            if (!isBlock) {
                mEncodeStart = System.currentTimeMillis();
                fcount++;
                // The encoder surface must be current before drawing. The presentation time is
                // stamped from System.nanoTime at draw time, not from the SurfaceTexture
                // timestamp.
                mEncoderSurface.makeCurrent();
                mEncoderSurface.setPresentationTime(System.nanoTime());
                drawer.drawFrame(texId, texMatrix);
                if (isScreenshot) {
                    isScreenshot = false;
                    File file = new File(mPath);
                    try {
                        // Runs between drawFrame and swapBuffers, so the saved image is the frame
                        // just drawn. A failure reports onScreenshot(0).
                        mEncoderSurface.saveFrame(file, mScaleFactor);
                    } catch (Exception e) {
                        CLog.w(TAG, e);
                        if (mCallbackListener != null) {
                            mCallbackListener.onScreenshot(0);
                        }
                    }
                }
                mEncoderSurface.swapBuffers();
                mEncodeTime = System.currentTimeMillis() - mEncodeStart;
                // fps starts at 0, so the first draw logs at once and restarts the count. After
                // that, fcount/10 is the integer average over a 10 s window: 295 draws log 29.
                if (System.currentTimeMillis() - fps >= 10 * 1000) {
                    fps = System.currentTimeMillis();
                    CLog.i(TAG, " draw task fps == > " + fcount / 10 + "  mEncodeTime " + mEncodeTime
                            + "   mIntervalms " + mIntervalms);
                    fcount = 0;
                }
            }
        }
    }

    /**
     * Releases the loop handler, then the GL program, then the source Surface before its
     * SurfaceTexture, then the encoder WindowSurface, and only then tells the listener. Each field
     * is nulled, so a repeat call only repeats the listener callback.
     */
    @Override
    public void onStop() {
        if (mEncoderLoopHandler != null) {
            mEncoderLoopHandler.release();
            mEncoderLoopHandler = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (sourceSurface != null) {
            sourceSurface.release();
            sourceSurface = null;
        }
        if (mSourceTexture != null) {
            mSourceTexture.release();
            mSourceTexture = null;
        }
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }
        if (mEglPrepareListener != null) {
            mEglPrepareListener.onStop();
        }
    }

    /**
     * Latches the newest producer buffer into texId and refreshes texMatrix, which renderFrame
     * passes to drawFrame. It must run on the EGL thread that owns the texture.
     */
    @Override
    public void renderTexture() {
        mSourceTexture.updateTexImage();
        mSourceTexture.getTransformMatrix(texMatrix);
    }

    /**
     * Clearing isCapturing makes any later renderFrame skip drawing, even after its wait has
     * ended.
     */
    @Override
    public void release() {
        super.release();
        CLog.i(TAG, "  ---- >  release");
        isCapturing = false;
        mIsRunning = false;
    }

    /**
     * The lock guards only this write; both handlers read isPauseEncoder without it.
     */
    public synchronized void pauseEncoder(boolean isPause) {
        isPauseEncoder = isPause;
        CLog.i(TAG, "pauseEncoder ---- > " + isPause);
    }

    /**
     * Runs on the main looper. Each frame-available message queues one frame: a drop frame while
     * paused, otherwise a full frame, with the log written at most about once per second.
     */
    public class EncoderCheckHandler extends Handler {
        public EncoderCheckHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isPauseEncoder) {
                CLog.i(TAG, "EncoderCheckHandler::pauseEncoder");
                queueDropFrame(FrameDrawTask.this);
                return;
            }
            if (System.currentTimeMillis() - currentTime > 1 * 1000) {
                CLog.i(TAG, "EncoderCheckHandler::queueFullFrame");
                currentTime = System.currentTimeMillis();
            }
            queueFullFrame(FrameDrawTask.this);
        }
    }

    public void setCallbackListener(IScreenCaptureCallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    /**
     * Unlike the constructor, this does not turn 60 into 59.
     */
    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
        cucalFrameInterval();
    }

    public interface IEglPrepareListener {
        void onStart(Surface surface);

        void onStop();
    }

    public void setIEglPrepareListener(IEglPrepareListener listener) {
        mEglPrepareListener = listener;
    }

    /**
     * Queues an extra full frame so the request is served even if no new frame arrives. The save
     * itself happens on the draw thread inside renderFrame.
     */
    public void screenshot(String path, int scaleFactor) {
        mPath = path;
        mScaleFactor = scaleFactor;
        isScreenshot = true;
        queueFullFrame(FrameDrawTask.this);
    }

    /**
     * Only "text" starts the stall checker, with its first tick after 1 s. The loop handler
     * rereads mMirrorType on every tick, so a later type change stops the requeuing but not the
     * ticks.
     */
    public void setMirrorType(String type) {
        mMirrorType = type;
        if (TextUtils.equals("text", type)) {
            mEncoderLoopHandler = new EncoderLoopHandler();
            mEncoderLoopHandler.sendEmptyMessageDelayed(MSG_ENCODER_LOOP_CHECK, 1000);
        }
    }

    /**
     * Ticks every 100 ms on the main looper. When not paused and more than five intervals have
     * passed since the last draw started (over 165 ms at 30 fps), it asks EglTask to requeue a
     * frame. Clearing messages before rescheduling keeps one pending tick, and the finally block
     * reschedules even when paused or after an exception.
     */
    public class EncoderLoopHandler extends Handler {
        private boolean isRelease = false;

        public EncoderLoopHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRelease) {
                removeCallbacksAndMessages(null);
                return;
            }
            try {
                if (isPauseEncoder) {
                    return;
                }
                CLog.i(TAG, "EncoderLoopHandler::MSG_ENCODER_LOOP_CHECK");
                if (TextUtils.equals("text", mMirrorType)) {
                    long timeSE = System.currentTimeMillis() - mEncodeStart;
                    CLog.i(TAG, "EncoderLoopHandler::MIRROR_TYPE_DOCUMENT");
                    if (timeSE > mIntervalms * 5) {
                        queueLoopFrame(FrameDrawTask.this);
                        CLog.i(TAG, "EncoderLoopHandler::queueLoopFrame");
                    }
                }
            } catch (Exception e) {

            } finally {
                removeCallbacksAndMessages(null);
                sendEmptyMessageDelayed(MSG_ENCODER_LOOP_CHECK, 100);
            }
        }

        /**
         * Takes effect at the next tick, which then clears the queue and stops.
         */
        public void release() {
            isRelease = true;
        }
    }
}

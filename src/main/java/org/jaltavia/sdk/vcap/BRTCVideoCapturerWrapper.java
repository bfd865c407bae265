/*
 * Base for a video capturer that owns a video source backed by a native pointer and a surface
 * texture helper, and forwards capture events into that source. The constructor first runs the
 * subclass's createUniqueId, then creates the helper on a thread named CaptureThread and attaches
 * a DefaultVideoProcessor to the new source. Subclasses implement startCapture and stopCapture and
 * report events through proxyCaptureObserver, which updates isCaptureStarted and relays each event
 * to the source's own observer. destroy disposes the source while holding a lock on its holder,
 * the same lock the frame relays take.
 */
package org.jaltavia.sdk.vcap;

import android.content.Context;

import com.baijiayun.CapturerObserver;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSource;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.jaltavia.webrtc.sdk.BRTCCoreService;
import org.jaltavia.webrtc.sdk.video.DefaultVideoProcessor;

public abstract class BRTCVideoCapturerWrapper {
    private static final String TAG = "VideoCapturerWrapper";
    public DefaultVideoProcessor defaultVideoProcessor;
    public String capturerUniqueId = "CapturerUniqueId";
    public AtomicReference<
            com.baijiayun.VideoSource>
            videoSource;
    public SurfaceTextureHelper surfaceTextureHelper;
    public boolean isCaptureStarted;

    public Context context;

    public BRTCVideoCapturerWrapper(Context context, boolean isScreencast) {
        this.context = context;
        // Runs the subclass override before any other setup, so the id logged at the end of the
        // constructor is whatever it assigns, or the default string.
        createUniqueId();
        // initialize the helper for getting frames from the underlying video capture.
        surfaceTextureHelper =
                SurfaceTextureHelper.create(
                        "CaptureThread", BRTCCoreService.getEglBaseContext());

        long nativeVideoSource = BRTCCoreService.createVideoSource(isScreencast);
        // The holder object itself stays fixed for the wrapper's life and serves as the lock,
        // while its content is cleared to null on destroy.
        videoSource = new AtomicReference<>(new com.baijiayun.VideoSource(nativeVideoSource));
        defaultVideoProcessor = new DefaultVideoProcessor();
        videoSource.get().setVideoProcessor(defaultVideoProcessor);
        LogUtil.i(TAG, "New VideoCapturerWrapper created: " + capturerUniqueId);
    }

    public abstract void createUniqueId();

    public void init() {

    }

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture();

    public void destroy() {
        if (videoSource != null) {
            // Frame relays lock this same holder, so dispose and the null reset happen as one step
            // relative to them; a frame arriving afterwards finds null and is dropped.
            synchronized (videoSource) {
                if (videoSource.get() != null) {
                    videoSource.get().dispose();
                    videoSource.set(null);
                }
            }
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    public String getCapturerUniqueId() {
        return capturerUniqueId;
    }

    public long getNativeVideoSourcePointer() {
        return videoSource.get().getNativeVideoSourcePointer();
    }

    public boolean isCaptureStarted() {
        return isCaptureStarted;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The started and stopped relays read the holder without the lock, unlike the two frame
     * relays, and they update isCaptureStarted even when the source has already been cleared.
     */
    public final CapturerObserver proxyCaptureObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            isCaptureStarted = true;
            if (videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            isCaptureStarted = false;
            if (videoSource.get() != null) {
                videoSource.get().getCapturerObserver().onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            synchronized (videoSource) {
                VideoSource source = videoSource.get();
                if (source != null) {
                    source.getCapturerObserver().onFrameCaptured(frame);
                }
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean isScreencast) {
            synchronized (videoSource) {
                VideoSource source = videoSource.get();
                if (source != null) {
                    source.getCapturerObserver().onFrameCaptured(frame, isScreencast);
                }
            }
        }
    };
}

/*
 * Wraps a native stream object, referenced by nativeHandle, that the constructor creates before it
 * registers the observer list and the two Java sink holders with native code. Most public methods
 * first call checkNotDestroyed and then forward to one native method, so they throw
 * IllegalStateException once dispose or releaseNative has zeroed the handle. Video goes from an
 * attached capturer into a VideoSource whose VideoPipeline runs a frame dispatcher and a logo
 * processor. It then reaches the preview or remote sink holder, chosen by each sink's isPreview
 * flag. A two-second timer gathers renderer states into renderStats, and release tears everything
 * down in a fixed order.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;
import com.baijiayun.ContextUtils;
import com.baijiayun.EglRenderer;
import com.baijiayun.JniCommon;
import com.baijiayun.Logging;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.video.VideoLogoProcessor;
import org.json.JSONArray;

import rtc.common.core.internal.AudioSinkManager;
import rtc.common.core.internal.ObserverList;
import rtc.common.core.internal.VideoFrameUtil;
import rtc.common.core.internal.video.FrameDispatcher;
import rtc.common.core.internal.video.FrameProcessor;
import rtc.common.core.internal.video.VideoPipeline;
import rtc.common.core.internal.video.VideoSinkHolder;

public class VloudStreamImp extends VloudStream {
    private static final String TAG = "VloudStream";

    public final boolean isLocal;
    public final String streamId;
    /**
     * getPublisherId returns this field, while getUserId returns streamId.
     */
    public final String userId; // 还是推流者的 userID
    public final String roomId;

    /**
     * Maps each sink to a native handle, keyed by object identity, so two equal but distinct sink
     * objects are separate entries. For local streams clearAudioSinks ignores the handles and
     * removes the keys through AudioSinkManager; otherwise it passes each non-null handle to
     * nativeRemoveAudioSink.
     */
    public final IdentityHashMap<AudioSink, Long> audioSinks = new IdentityHashMap<>();
    /**
     * Zero means the native object is gone; checkNotDestroyed tests exactly this value.
     */
    public long nativeHandle; // 这个才是真正的VloudStream 的native引用

    public SurfaceTextureHelper textureHelper = null;
    public VideoSource videoSource;
    public VideoCapturer capturer = null;
    public Bitmap muteImage = null;
    /**
     * Frame rate for muteImage; setWatermark clamps it to the range 5 to 10.
     */
    public int muteImageFps = 5;
    public int videoWidth = 0;
    public int videoHeight = 0;

    /**
     * startStatusTimer and stopStatusTimer synchronize on this object while they replace
     * statsExecutor and flip statsRunning.
     */
    public final Object lock = new Object();
    public VideoLogoProcessor logoProcessor;
    public VideoPipeline videoProcessor;
    public FrameDispatcher frameDispatcher;
    public FrameProcessor frameCallback;
    public StreamState state = StreamState.CLOSE;

    public final ObserverList streamObserver = new ObserverList();
    public NativeObserverHold observerHold;

    public ScheduledExecutorService statsExecutor;
    public String renderStats;
    /**
     * calculateRenderStats returns at once while this is false, so renderStats keeps its last
     * value after the timer stops.
     */
    public boolean statsRunning;

    public VideoSink snapshotSink;
    public SnapshotCallback snapshotListener;
    /**
     * Armed by each setSnapshotCallback call and cleared after one bitmap is delivered, so each
     * request yields at most one snapshot.
     */
    public boolean snapshotPending;

    /**
     * addVideoSink puts each sink into exactly one of these two holders, by its isPreview flag.
     * Each holder is registered natively as a single sink in addVideoSinks, and its native handle
     * is kept inside the holder.
     */
    public VideoSinkHolder remoteSinks = new VideoSinkHolder(false);
    public VideoSinkHolder previewSinks = new VideoSinkHolder(true);

    /**
     * nativeCreate must come first because the stream id is read from the native object.
     * addVideoSinks comes last because it tags both holders with that id. Streams built here
     * always have isLocal set to true.
     */
    public VloudStreamImp(VloudStreamConfig config, String userId, String roomId) {
        nativeHandle = nativeCreate(config);
        streamId = nativeGetStreamId();
        this.userId = userId;
        this.roomId = roomId;
        nativeCache(nativeHandle);
        initObserver();
        isLocal = true;
        addVideoSinks(streamId);
        LogUtil.i(TAG, "VloudStreamImp ctor #local#, " + streamId);
    }

    /**
     * Runs on the stats executor thread every two seconds.
     */
    private void reportRenderStats() {
        calculateRenderStats();
    }

    /**
     * Passes level unchanged to nativeSetVolume.
     */
    @Override
    public void setZoomLevel(double level) {
        checkNotDestroyed();
        nativeSetVolume(level);
    }

    /**
     * Passes bitrate to nativeStartGetAudioLevel.
     */
    @Override
    public void setMinBitrate(int bitrate) {
        checkNotDestroyed();
        nativeStartGetAudioLevel(bitrate);
    }

    /**
     * Passes bitrate to nativeStartLocalAudio.
     */
    @Override
    public void setMaxBitrate(int bitrate) {
        checkNotDestroyed();
        nativeStartLocalAudio(bitrate);
    }

    /**
     * The stats timer starts before the handle check, so it is already running if the check then
     * throws.
     */
    @Override
    public void start() {
        // Restarts the timer even if one is running, because startStatusTimer stops the old
        // executor first.
        startStatusTimer();
        checkNotDestroyed();
        nativeStartGetStatus();
    }

    @Override
    public void stop() {
        checkNotDestroyed();
        nativeStopGetAudioLevel();
    }

    @Override
    public void pause() {
        checkNotDestroyed();
        nativeStopGetStatus();
    }

    /**
     * Logs a subscribe event, then calls nativeSubscribe.
     */
    @Override
    public void resume() {
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "subscribe " + streamId);
        checkNotDestroyed();
        nativeSubscribe();
    }

    /**
     * Creates the snapshot sink only on the first call; later calls just swap the listener and
     * re-arm snapshotPending, and they log an error because the sink already exists. The sink
     * reports isPreview as true, so it joins previewSinks.
     */
    @Override
    public void setSnapshotCallback(SnapshotCallback callback) {
        LogUtil.d(TAG, "takeSnapshot, current listener: " + callback + "last listener: " + snapshotListener);
        snapshotListener = callback;
        snapshotPending = true;
        if (snapshotSink == null) {
            snapshotSink = new VideoSink() {
                @Override
                public boolean isPreview() {
                    return true;
                }

                @Override
                public void onFrame(VideoFrame frame) {
                    // Runs on whatever thread delivers frames, so the listener is called there.
                    // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded,
                    // and that null is passed to the listener.
                    if (snapshotPending && snapshotListener != null) {
                        //自行实现转bitmap的方法
                        byte[] data = VideoFrameUtil.toImageBytes(frame, 100);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                        snapshotListener.onSnapshot(bitmap);
                        LogUtil.d(TAG, "takeSnapshot.onResult, snapshotListener: " + snapshotListener);
                        // Cleared only after a bitmap is handed over, so later frames are ignored
                        // until the next request.
                        snapshotPending = false;
                    }
                }
            };
            // This goes through addVideoSink, so a SurfaceViewRenderer check and resource-name
            // tagging also apply here.
            addVideoSink(snapshotSink);
        } else {
            LogUtil.e(TAG, "videoSinkForSnapshot is not null");
        }
    }

    @Override
    public void setFrameRate(int framerate) {
        checkNotDestroyed();
        nativeToggleVideoStream(framerate);
    }

    /**
     * Stops capture and calls nativeUnPreview only when a capturer is attached. If the stop is
     * interrupted, the thread's interrupt flag is set again.
     */
    @Override
    public void releaseResources() {
        checkNotDestroyed();
        try {
            if (capturer != null) {
                capturer.stopCapture();
                nativeUnPreview();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Logs an unpublish event, then stops local capture before calling nativeUnPublish(true), the
     * same as setMuted(true).
     */
    @Override
    public void startCapture() {
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "unpublish");
        checkNotDestroyed();
        releaseResources();
        nativeUnPublish(true);
    }

    /**
     * Muting stops capture before unpublishing. Unmuting only calls nativeUnPublish(false) and
     * does not restart capture; preview does that.
     */
    @Override
    public void setMuted(boolean isMuted) {
        checkNotDestroyed();
        if (isMuted) {
            releaseResources();
            nativeUnPublish(true);
        } else {
            nativeUnPublish(false);
        }
    }

    @Override
    public void stopCapture() {
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "unsubscribe " + streamId);
        checkNotDestroyed();
        // Drops the snapshot sink so that a later setSnapshotCallback builds a fresh one. An
        // IllegalStateException from the removal is printed and ignored.
        if (snapshotSink != null) {
            try {
                removeVideoSink(snapshotSink);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            snapshotSink = null;
        }
        nativeUnSubscribe();
    }

    /**
     * Clears the registered observer by setting null; it does no handle check.
     */
    @Override
    public void flipCamera() {
        streamObserver.set(null);
    }

    public void addImageLogo(@NonNull String path, @NonNull Bitmap bitmap, int top, int left, int width, int height, double alpha) {
        checkNotDestroyed();
        // The logo processor exists only after attachCapturer; without it, the logo is still sent
        // to native code.
        if (null != logoProcessor) {
            logoProcessor.enable();
        }
        // getByteCount is the bitmap's full pixel size, so the heap buffer holds every pixel in
        // the bitmap's own config format, and array() returns its backing bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] rgba = buffer.array();
        // path goes in the id slot. Alpha is scaled to 0–255 and narrowed to a byte: 0.5 gives
        // 127, and 1.0 gives 255, which is stored as byte -1 (bit pattern 0xFF).
        nativeAddImageLogo(path, rgba, top, left, bitmap.getWidth(), bitmap.getHeight(), width, height, (byte) (255 * alpha));
    }

    /**
     * Keeps a renderer's resource name as its base name followed by "|streamId" for each stream it
     * shows. Sinks that are not SurfaceViewRenderer are left alone.
     */
    public final void updateResourceName(VideoSink sink, boolean add) {
        if (sink instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
            if (add) {
                renderer.setResourceName(renderer.getResourceName() + "|" + streamId);
            } else {
                // Splits on the regex "\|" plus streamId and joins the pieces, which drops every
                // occurrence. For example, "view|s1|s2" with streamId s1 splits into "view" and
                // "|s2", giving "view|s2".
                String[] values = renderer.getResourceName().split("\\|" + streamId);
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    builder.append(values[i]);
                }
                renderer.setResourceName(builder.toString());
            }
        }
    }

    /**
     * Builds a JSON array with the render state of each SurfaceViewRenderer in previewSinks, then
     * in remoteSinks; other sink types are skipped.
     */
    public final void calculateRenderStats() {
        if (!statsRunning) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (VideoSink sink : previewSinks.getSinks()) {
                if (sink instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
                    EglRenderer.EglRenderState state = renderer.getRenderState();
                    if (state != null) {
                        String resourceName = renderer.getResourceName();
                        // Splitting the tagged name yields the base name followed by the stream
                        // ids, for example "view|s1" becomes ["view", "s1"].
                        String[] ids = resourceName.split("\\|");
                        state.setResourceNames(ids);
                        array.put(state.toJson());
                    }
                }
            }
            for (VideoSink sink : remoteSinks.getSinks()) {
                if (sink instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer renderer = (SurfaceViewRenderer) sink;
                    EglRenderer.EglRenderState state = renderer.getRenderState();
                    if (state != null) {
                        String resourceName = renderer.getResourceName();
                        String[] ids = resourceName.split("\\|");
                        state.setResourceNames(ids);
                        array.put(state.toJson());
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "calculateRenderStats: " + e);
        }
        renderStats = array.toString();
    }

    /**
     * Guard used by most methods here; it fires once dispose or clearHandle has set nativeHandle
     * to 0.
     */
    public final void checkNotDestroyed() {
        if (nativeHandle == 0) {
            throw new IllegalStateException("nativeVloudStream had been destroyed");
        }
    }

    public final void clearAudioSinks() {
        // When the handle is already 0 this returns without touching the map, so the sinks stay
        // listed.
        if (audioSinks.size() == 0 || nativeHandle == 0) {
            return;
        }
        try {
            LogUtil.d(TAG, "Clear audio sinks (" + audioSinks.size() + ") for " + streamId + ", state=" + state);
            if (isLocalStream()) {
                for (AudioSink sink : audioSinks.keySet()) {
                    AudioSinkManager.getInstance().removeAudioSink(sink);
                }
            } else {
                for (Long handle : audioSinks.values()) {
                    if (handle != null) {
                        nativeRemoveAudioSink(handle);
                    }
                }
            }
            // Reached only when every removal succeeded; if an exception is thrown first, the map
            // keeps all its entries.
            audioSinks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by native code and by releaseNative. It must run while nativeHandle is nonzero,
     * because clearVideoSinks and clearAudioSinks skip native removal without it.
     */
    @CalledByNative
    public final void clearAllSinks() {
        LogUtil.d(TAG, "clearSink called by native (" + userId + ", " + streamId + ")");
        try {
            clearVideoSinks();
            clearAudioSinks();
            stopStatusTimer();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public final void clearVideoSinks() {
        if (nativeHandle != 0L) {
            try {
                // Each holder's handle is zeroed before its native removal, so a second call skips
                // it instead of removing the same handle twice.
                long nativeRemoteSink = remoteSinks.getNativeHandle();
                if (nativeRemoteSink != 0) {
                    remoteSinks.setNativeHandle(0L);
                    nativeRemoveVideoSink(nativeRemoteSink);
                }
                long nativePreviewSink = previewSinks.getNativeHandle();
                if (nativePreviewSink != 0) {
                    previewSinks.setNativeHandle(0L);
                    nativeRemoveVideoSink(nativePreviewSink);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "Error when clearVideoSink: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // The Java sink lists are emptied even when the native handle is already gone.
        remoteSinks.clear();
        previewSinks.clear();
    }

    /**
     * Registers each holder natively only when it has no handle yet, so repeated calls from
     * preview do not duplicate it. A holder cleared by clearVideoSinks is registered again here.
     */
    public void addVideoSinks(String streamId) {
        remoteSinks.setStreamId(streamId);
        previewSinks.setStreamId(streamId);

        try {
            if (remoteSinks.getNativeHandle() == 0) {
                remoteSinks.setNativeHandle(nativeAddVideoSink(remoteSinks));
            }
            if (previewSinks.getNativeHandle() == 0) {
                previewSinks.setNativeHandle(nativeAddVideoSink(previewSinks));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Fatal error: cannot add video sink when construct VloudStream");
            e.printStackTrace();
        }
    }

    public boolean isLocalStream() {
        return isLocal;
    }

    @Override
    public void saveSnapshot(@NonNull String path, @NonNull Bitmap bitmap, int top, int left, double alpha) {
        addImageLogo(path, bitmap, top, left, bitmap.getWidth(), bitmap.getHeight(), alpha);
    }

    @Override
    public void addVideoSink(VideoSink sink) {
        // Tags the renderer name before routing, so render stats can list this stream for that
        // view.
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for add");
        }
        updateResourceName(sink, true);
        if (sink.isPreview()) {
            previewSinks.addSink(sink);
        } else {
            remoteSinks.addSink(sink);
        }
    }

    /**
     * Runs once; a second call returns early because observerHold is already set. The
     * VideoPipeline created here is the one attachCapturer installs on the video source.
     */
    public void initObserver() {
        if (observerHold != null) {
            return;
        }
        observerHold = nativeRegisterObserver(streamObserver);
        videoProcessor = new VideoPipeline();
    }

    /**
     * Drops the native reference and zeroes the handle without unregistering the observer or
     * clearing sinks, which releaseNative does. Later calls to checked methods throw.
     */
    @Override
    public void dispose() {
        checkNotDestroyed();
        JniCommon.nativeReleaseRef(nativeHandle);
        nativeHandle = 0L;
    }

    /**
     * The order matters. The observer is unregistered and its refs dropped first, then sinks are
     * cleared while the handle is still valid, then the native object is released and the handle
     * zeroed.
     */
    public final void releaseNative() {
        checkNotDestroyed();
        nativeUnRegisterObserver();
        Long[] obs = observerHold.handles;
        for (Long ob : obs) {
            JniCommon.nativeReleaseRef(ob);
        }
        clearAllSinks();
        nativeRelease();
        clearHandle();
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        checkNotDestroyed();
        nativeEnableAudio(enabled);
    }

    public final void clearHandle() {
        nativeHandle = 0;
    }

    /**
     * With both a mute image and a video source, disabling does not call nativeEnableVideo(false);
     * it makes the source send muteImage at muteImageFps instead. Enabling turns video on and
     * removes the image. Without either, the flag goes straight to native code and any image is
     * cleared.
     */
    @Override
    public void setVideoEnabled(boolean enabled) {
        checkNotDestroyed();
        if (muteImage != null && videoSource != null) {
            if (!enabled) {
                videoSource.setVideoMuteImage(muteImage, muteImageFps);
            } else {
                nativeEnableVideo(true);
                videoSource.setVideoMuteImage(null, muteImageFps);
            }
        } else {
            nativeEnableVideo(enabled);
            if (videoSource != null) {
                videoSource.setVideoMuteImage(null, muteImageFps);
            }
        }
    }

    /**
     * stopStatusTimer always nulls statsExecutor first, so each call creates a new single-thread
     * executor. Its task runs at once and then every 2000 ms. Java monitors are reentrant, so the
     * nested lock here is fine.
     */
    public final void startStatusTimer() {
        synchronized (lock) {
            stopStatusTimer();
            if (statsExecutor == null) {
                statsExecutor = Executors.newScheduledThreadPool(1);
                statsRunning = true;
            }
            statsExecutor.scheduleAtFixedRate(() -> reportRenderStats(), 0L, 2000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public VloudStreamConfig getConfig() {
        checkNotDestroyed();
        return nativeGetConfig();
    }

    public final void stopStatusTimer() {
        synchronized (lock) {
            if (statsExecutor != null) {
                // After shutdown, a ScheduledThreadPoolExecutor does not run periodic tasks again
                // by default, though a run already in progress finishes.
                statsExecutor.shutdown();
                statsExecutor = null;
            }
            // An in-flight calculateRenderStats that has not yet checked this flag returns without
            // writing.
            statsRunning = false;
        }
    }

    @Override
    @CalledByNative
    public long getNativePointer() {
        return nativeHandle;
    }

    @Override
    public int getRecordVolume() {
        checkNotDestroyed();
        return nativeGetRecordVolume();
    }

    @Override
    public String getUserId() {
        // Returns the stream id, not userId.
        return streamId;
    }

    @Override
    public String getPublisherId() {
        return userId;
    }

    @Override
    public boolean hasAudio() {
        checkNotDestroyed();
        return nativeHasAudio();
    }

    @Override
    public boolean isAudioEnabled() {
        checkNotDestroyed();
        return nativeIsAudioEnable();
    }

    /**
     * Captures at the last configured resolution and at config fps plus 5, while the source adapts
     * its output to config fps: fps 15 captures at 20 and outputs 15. A VloudFakeCameraCapturer
     * skips both steps.
     */
    @Override
    public void preview() {
        checkNotDestroyed();
        VloudStreamConfig config = getConfig();
        if (config == null) {
            // A null config returns here, before the sink holders are registered again.
            return;
        }
        if (!config.getVideoInfos().isEmpty()) {
            // 取最后一个分辨率作为采集参数
            VloudStreamConfig.Resolution resolution =
                    (VloudStreamConfig.Resolution) config.getVideoInfos().get(config.getVideoInfos().size() - 1);
            if (!(capturer instanceof VloudFakeCameraCapturer)) {
                if (capturer != null) {
                    capturer.startCapture(resolution.getWidth(), resolution.getHeight(), config.getFps() + 5);
                    nativePreview();
                }
                if (videoSource != null) {
                    videoSource.adaptOutputFormat(resolution.getWidth(), resolution.getHeight(), config.getFps());
                }
            }
        }
        // Registers again any sink holder whose native registration was cleared.
        addVideoSinks(streamId);
    }

    @Override
    public void publish() {
        Logging.report(Logging.Severity.LS_INFO, "VloudRTC", "publish");
        checkNotDestroyed();
        // preview runs first, so capture and sink registration are in place before nativePublish.
        preview();
        nativePublish();
    }

    @Override
    public void setObserver(VloudStreamObserver observer) {
        // No handle check; the ObserverList object itself stays registered with native code, so
        // only its contents change.
        streamObserver.set(observer);
    }

    @Override
    public void release() {
        LogUtil.i(TAG, "Release local VloudStream(" + streamId + ") start");
        stopStatusTimer();
        // pause and stop call checkNotDestroyed outside any try, so release must be called while
        // the handle is still set.
        pause();
        stop();
        if (logoProcessor != null) {
            logoProcessor.release();
            logoProcessor = null;
        }
        if (frameDispatcher != null) {
            frameDispatcher.release();
            // The dispatcher is also removed from the shared audio holder, because attachCapturer
            // registered it there.
            VloudClient.getAudioHolder().removeFrameDispatcher(frameDispatcher);
            frameDispatcher = null;
        }
        if (videoProcessor != null) {
            videoProcessor.release();
            videoProcessor = null;
        }
        if (snapshotListener != null) {
            snapshotListener = null;
        }
        if (snapshotSink != null) {
            removeVideoSink(snapshotSink);
            snapshotSink = null;
        }
        if (capturer != null) {
            try {
                capturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            capturer.dispose();
            capturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (textureHelper != null) {
            textureHelper.dispose();
        }
        try {
            // Last step; an IllegalStateException from an already-cleared handle is printed and
            // ignored.
            releaseNative();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "Release local VloudStream(" + streamId + ") end");
    }

    @Override
    public void removeLogo(String id) {
        checkNotDestroyed();
        nativeRemoveLogo(id);
    }

    @Override
    public void removeVideoSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for remove");
        }
        updateResourceName(sink, false);
        if (sink.isPreview()) {
            previewSinks.removeSink(sink);
        } else {
            remoteSinks.removeSink(sink);
        }
    }

    public enum StreamState {
        CLOSE, PREVIEW, PUBLISH, SUBSCRIBE, STREAM_ADDED, STREAM_REMOVED, UN_SUBSCRIBE, UN_PUBLISH, UN_PREVIEW;

        /**
         * Maps by ordinal, so the constant order must match native numbering; an index outside 0–8
         * throws ArrayIndexOutOfBoundsException.
         */
        @CalledByNative("StreamState")
        public static StreamState fromNativeIndex(int nativeIndex) {
            return values()[nativeIndex];
        }
    }

    public enum ConnectionState {
        INITED, CONNECTING, FAILED, DISCONNECTED, CONNECTED, CLOSED;

        @CalledByNative("ConnectionState")
        public static ConnectionState fromNativeIndex(int nativeIndex) {
            return values()[nativeIndex];
        }
    }


    //----------------------------------------native方法定义处


    private native VloudStreamConfig nativeGetConfig();

    private native void nativeSetConfig(VloudStreamConfig config);

    private native String nativeGetStreamId();

    private native String nativeGetUserId();

    private native Map nativeRelationalMap();

    private native boolean nativeHasVideo();

    private native boolean nativeHasAudio();

    private native boolean nativeIsLocal();

    private native void nativeSetVideoSource(long videoSourcePointer);

    private native void nativeSetVideoInfos(ArrayList<VloudStreamConfig.Resolution> infos, int pixelFormat);

    private native void nativePreview();

    private native void nativeUnSetVideoCapture();

    private native void nativeEnableVideo(boolean enabled);

    private native void nativeEnableVideoTrack(boolean enabled);

    private native boolean nativeIsVideoEnable();

    private native void nativeReplaceVideoTrack(long videoTackPointer);

    private native void nativeRequestKeyframe();

    private native void nativeEnableAudio(boolean enabled);

    private native void nativeEnableAudioTrack(boolean enabled);

    private native boolean nativeIsAudioEnable();

    private native void nativeReplaceAudioTrack(boolean enabled);

    private native void nativePublish();

    /**
     * setMuted and startCapture pass true, and unmuting passes false.
     */
    private native void nativeUnPublish(boolean mute);

    private native NativeObserverHold nativeRegisterObserver(VloudStreamObserver observer);

    private native void nativeUnRegisterObserver();

    private native void nativeUnPreview();

    private native void nativeSubscribe();

    private native void nativeUnSubscribe();

    private native String nativeGetBridgeUrl();

    private native void nativeStopBridge();

    private native void nativeStartBridge(String url, int resolution, int width);

    private native void nativeRelease();

    private native void nativeCache(long nativePointer);

    private native void nativeSetVolume(double volume);

    private native void nativeStartGetStatus();

    private native int nativeGetRecordVolume();

    private native void nativeSetRecordVolume(int volume);

    private native void nativeToggleVideoStream(int isToggle);

    private native long nativeAddAudioSink(AudioSink audioSink);

    private native void nativeRemoveAudioSink(long handle);

    /**
     * Returns the handle stored in a VideoSinkHolder; a stored 0 is read as not registered.
     */
    private native long nativeAddVideoSink(VideoSink videoSink);

    private native void nativeRemoveVideoSink(long handle);

    private native void nativeStopGetAudioLevel();

    private native void nativeStartGetAudioLevel(int level);

    private native void nativeStartLocalAudio(int level);

    private native void nativeStopGetStatus();

    private native void nativeAddTextLogo(String id, String text, String color, int width, int height, int contentLength, int contentHeight, byte alpha);

    private native void nativeAddImageLogo(String id, byte[] buffer, int width, int height, int contentWidth, int contentHeight, int outputWidth, int outputHeight, byte alpha);

    private native void nativeRemoveLogo(String id);

    private static native long nativeCreateVideoSource(boolean isScreenCast);

    /**
     * Static because it runs before nativeHandle exists; its result becomes nativeHandle.
     */
    private static native long nativeCreate(VloudStreamConfig config);

    private native String nativeGetRoomId();

    private native void nativeSetVideoEncoderMirror(int mirrorType);

    private native void nativeSetVideoEncoderRotation(int rotationType);

    private native boolean nativeSendSEIMsg(byte[] msgBytes, int length);


    // 添加帧处理的Callback
    @Override
    public void setFrameProcessor(final FrameProcessor callback) {
        // Kept so that attachCapturer can apply it to a dispatcher created later; an existing
        // dispatcher gets it at once.
        this.frameCallback = callback;
        if (frameDispatcher != null) {
            frameDispatcher.setFrameProcessor(callback);
        }
    }

    @Override
    public void setQualityLevel(int level) {
        // Passes level to nativeSetRecordVolume.
        checkNotDestroyed();
        nativeSetRecordVolume(level);
    }

    @Override
    public void attachCapturer(VideoCapturer cap, int rotationMode) {
        capturer = cap;
        long videoSourcePointer = nativeCreateVideoSource(false);
        videoSource = new VideoSource(videoSourcePointer);
        videoSource.setOrientationMode(rotationMode);
        textureHelper = SurfaceTextureHelper.create(
                "CaptureThread", VloudClient.getEglBase().getEglBaseContext());
        videoSource.setVideoProcessor(videoProcessor);
        logoProcessor = new VideoLogoProcessor(videoSourcePointer);
        if (textureHelper != null) {
            frameDispatcher = new FrameDispatcher(textureHelper.getHandler());
            VloudClient.getAudioHolder().setHandler((textureHelper.getHandler()));
        }
        VloudClient.getAudioHolder().addFrameDispatcher(frameDispatcher);
        VloudClient.getAudioHolder().setFrameListener(frameDispatcher.getFrameListener());
        if (null != frameCallback) {
            frameDispatcher.setFrameProcessor(frameCallback);
        }
        // The dispatcher is added to the pipeline before the logo processor.
        videoProcessor.addProcessor(frameDispatcher);
        videoProcessor.addProcessor(logoProcessor);
        capturer.initialize(textureHelper, ContextUtils.getApplicationContext(), videoSource.getCapturerObserver());
        checkNotDestroyed();
        nativeSetVideoSource(videoSourcePointer);
    }

    @Override
    public void setMirrorMode(EncMirrorMode mode) {
        // Maps the mirror mode to 1, 2 or 3; any other value, including null, sends 0.
        checkNotDestroyed();
        int modeJNI = 0;
        if (mode == EncMirrorMode.HORIZON_MIRROR) {
            modeJNI = 1;
        } else if (mode == EncMirrorMode.VERTICAL_MIRROR) {
            modeJNI = 2;
        } else if (mode == EncMirrorMode.HORIZON_VERTICAL_MIRROR) {
            modeJNI = 3;
        }
        nativeSetVideoEncoderMirror(modeJNI);
    }

    @Override
    public void setRotationMode(EncRotationMode mode) {
        // Maps the rotation to 1, 2 or 3 for 90, 180 or 270; any other value, including null,
        // sends 0.
        checkNotDestroyed();
        int modeJNI = 0;
        if (mode == EncRotationMode.KVIDEOROTATION_90) {
            modeJNI = 1;
        } else if (mode == EncRotationMode.KVIDEOROTATION_180) {
            modeJNI = 2;
        } else if (mode == EncRotationMode.KVIDEOROTATION_270) {
            modeJNI = 3;
        }
        nativeSetVideoEncoderRotation(modeJNI);
    }

    @Override
    public void setWatermark(Bitmap bmp, int fps) {
        // Clamps to 5–10: 3 becomes 5, 30 becomes 10, 7 stays. Nothing is sent to native code
        // here; setVideoEnabled reads these fields on its next call.
        if (fps < 5) {
            fps = 5;
        } else if (fps > 10) {
            fps = 10;
        }
        muteImageFps = fps;
        muteImage = bmp;
    }

    @Override
    public boolean feedAudioData(byte[] data, int size) {
        // Passes the bytes and the size to nativeSendSEIMsg and returns its result.
        checkNotDestroyed();
        return nativeSendSEIMsg(data, size);
    }
}

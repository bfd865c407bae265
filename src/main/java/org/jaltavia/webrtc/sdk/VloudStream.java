/*
 * Abstract API for a media stream. create returns a VloudStreamImp, so callers work through this
 * type while the implementation holds the native object. The client passes getNativePointer to
 * native code in both addStream and removeStream, so that value identifies the stream in both
 * calls. Capturing, rendering, publishing and muting are separate calls on the same stream, and
 * snapshots come back through SnapshotCallback.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;

import rtc.vloud.sdk.internal.video.FrameProcessor;

/**
 * <p>Base class which represents a stream
 */
public abstract class VloudStream {

    /**
     * The value the client hands to its native add and remove calls.
     */
    public abstract long getNativePointer();

    public abstract int getStreamType();

    public abstract String getUserId();
    public abstract String getDisplayName();

    public abstract boolean isMirrored();

    public abstract boolean isCapturing();

    public abstract void startRender();

    public abstract void stopRender();

    public abstract void setObserver(VloudStreamObserver observer);

    public abstract void detachPreview();

    public abstract void setTag(String tag);

    public abstract void removeVideoSink(VideoSink sink);

    public abstract boolean feedAudioData(byte[] bytes, int size);

    public abstract void setFrameProcessor(FrameProcessor frameProcessor);

    /**
     * Snapshot callback, used to get the snapshot after the snapshot operation is executed.
     */
    public interface SnapshotCallback {
        /**
         * Gain taken snapshot.
         *
         * @param bitmap The snapshot of renderer
         */
        void onSnapshot(Bitmap bitmap);
    }

    public abstract void setQualityLevel(int qualityLevel);

    public abstract void attachCapturer(VideoCapturer videoCapturer, int videType);

    public abstract void setMirrorMode(EncMirrorMode mode);

    public abstract void setRotationMode(EncRotationMode rotationMode);

    public abstract void setWatermark(Bitmap logo, int alpha);

    public enum EncMirrorMode {
        NO_MIRROR,              // 没镜像
        HORIZON_MIRROR,         // 水平镜像
        VERTICAL_MIRROR,        // 垂直镜像
        HORIZON_VERTICAL_MIRROR,// 水平垂直镜像
    }

    public enum EncRotationMode {
        KVIDEOROTATION_0,   // 0度角
        KVIDEOROTATION_90,  // 90度角
        KVIDEOROTATION_180, // 180度角
        KVIDEOROTATION_270, // 270度角
    }

    /**
     * The only factory here; the config, ownerId and streamId go straight to the implementation.
     */
    public static VloudStream create(VloudStreamConfig config, String ownerId, String streamId) {
        return new VloudStreamImp(config, ownerId, streamId);
    }

    public abstract void setVideoEnabled(boolean enable);

    public abstract void setAudioEnabled(boolean enable);

    public abstract VloudStreamConfig getConfig();

    public abstract void disposeStream();

    public abstract void setVolumeScale(double scale);

    public abstract void setVideoBitrate(int bitrate);

    public abstract void setVideoFrameRate(int frameRate);

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract void muteAudio();

    public abstract void unmuteAudio();

    /**
     * The result arrives later through SnapshotCallback.onSnapshot instead of as a return value.
     */
    public abstract void snapshot(SnapshotCallback callback);

    public abstract void setVolume(int volume);

    public abstract void muteVideo();

    public abstract void unmuteVideo();

    public abstract void setPreviewMirror(boolean mirror);

    public abstract void startPublish();

    public abstract void stopPublish();

    public abstract void addImageOverlay(@NonNull String id, @NonNull Bitmap bitmap, int x, int y, double scale);

    public abstract void addVideoSink(VideoSink sink);

}

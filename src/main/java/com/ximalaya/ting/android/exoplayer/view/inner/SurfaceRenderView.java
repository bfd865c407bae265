/*
 * Sends playback output to a SurfaceView. Setters store video size, rotation and mode in a
 * RenderMeasure and request layout, and onMeasure applies it. The holder callbacks record the
 * surface's state and forward each event to every RenderCallback, and a callback added late is
 * brought up to date from that recorded state.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media.player.core.video.render.view.RenderView;

/**
 * A render view over a SurfaceView. Its surface always goes with the view, so own-surface has no effect; the
 * surface's first size report counts as the first frame.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    private final RenderMeasure measure = new RenderMeasure();
    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a callback added or removed
     * inside a callback does not disturb it.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final RenderHolder holder = new RenderHolder() {
        @NonNull
        @Override
        public RenderView getRenderView() {
            return SurfaceRenderView.this;
        }

        @Override
        public Surface openSurface() {
            return getHolder().getSurface();
        }
    };
    /**
     * created is true between surfaceCreated and surfaceDestroyed; ready marks that the current
     * surface has reported a size, and the last format and size are kept for replays.
     */
    private boolean created;
    private boolean ready;
    private int surfaceFormat;
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        measure.videoWidth = videoWidth;
        measure.videoHeight = videoHeight;
        // Fixes the surface buffer at the video size, so frames are scaled to the view's measured
        // size.
        getHolder().setFixedSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        measure.rotation = degree;
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measure.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setOwnSurface(boolean own) {
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        callbacks.add(callback);
        // Replays events in live order: created with the view size, then the last reported size,
        // then ready; a callback added before any surface exists gets only live events.
        if (created) {
            callback.onSurfaceCreated(holder, getWidth(), getHeight());
            if (ready) {
                callback.onSurfaceChanged(holder, surfaceFormat, surfaceWidth, surfaceHeight);
                callback.onRenderReady();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measure.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measure.measuredWidth, measure.measuredHeight);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        created = true;
        // A new surface must report a size again before ready fires.
        ready = false;
        for (RenderCallback c : callbacks) {
            c.onSurfaceCreated(holder, getWidth(), getHeight());
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        surfaceFormat = format;
        surfaceWidth = width;
        surfaceHeight = height;
        for (RenderCallback c : callbacks) {
            c.onSurfaceChanged(holder, format, width, height);
        }
        // Every size change is forwarded, but onRenderReady fires only once per created surface.
        if (!ready) {
            ready = true;
            for (RenderCallback c : callbacks) {
                c.onRenderReady();
            }
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        created = false;
        for (RenderCallback c : callbacks) {
            c.onSurfaceDestroyed(holder);
        }
    }
}

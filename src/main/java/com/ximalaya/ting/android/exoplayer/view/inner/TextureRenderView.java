/*
 * Sends playback output to a TextureView. Setters feed a RenderMeasure and request layout, and
 * onMeasure applies it. The texture listener forwards availability, size changes, destruction and
 * the first drawn frame to every RenderCallback.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import app.media.player.core.video.render.view.RenderView;

/** A render view over a TextureView; with its own surface, the texture outlives the view's detach. */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    private final RenderMeasure measure = new RenderMeasure();
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private final RenderHolder holder = new RenderHolder() {
        @NonNull
        @Override
        public RenderView getRenderView() {
            return TextureRenderView.this;
        }

        @Override
        public Surface openSurface() {
            SurfaceTexture texture = getSurfaceTexture();
            // Returns null before the texture exists; otherwise a new Surface is made around the
            // texture on each call.
            return texture == null ? null : new Surface(texture);
        }
    };
    /**
     * ownSurface decides who frees the texture when it is destroyed; frameDrawn marks that the
     * current texture has received a frame.
     */
    private boolean ownSurface;
    private boolean frameDrawn;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        measure.videoWidth = videoWidth;
        measure.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        measure.rotation = degree;
        // The view itself is rotated, while measure lays it out with swapped sides for 90 or 270.
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measure.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void setOwnSurface(boolean own) {
        ownSurface = own;
    }

    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        callbacks.add(callback);
        // A texture exists only while it is available, so a late callback gets created with the
        // view size and, if a frame has come, ready; no size change is replayed.
        if (getSurfaceTexture() != null) {
            callback.onSurfaceCreated(holder, getWidth(), getHeight());
            if (frameDrawn) {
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
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        frameDrawn = false;
        for (RenderCallback c : callbacks) {
            c.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        for (RenderCallback c : callbacks) {
            // The texture listener reports no pixel format, so 0 is passed.
            c.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        for (RenderCallback c : callbacks) {
            c.onSurfaceDestroyed(holder);
        }
        // True lets the view release the texture; false, when the surface is owned, leaves the
        // texture alive, and its holder must release it.
        return !ownSurface;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
        // Fires ready only on the first frame of each texture; texture availability resets the
        // flag.
        if (!frameDrawn) {
            frameDrawn = true;
            for (RenderCallback c : callbacks) {
                c.onRenderReady();
            }
        }
    }
}

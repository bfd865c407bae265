/*
 * FrameLayout that hosts one video render view, a TextureRenderView by default or a
 * SurfaceRenderView, created while the view is constructed. Surface events from the render view
 * pass through one callback that drops events from any other render view, records the current
 * holder, Surface and surface size, and then forwards them to an optional SurfaceCallback. Aspect
 * ratio, rotation, video size and surface ownership calls are passed on to the render view.
 */
package com.ximalaya.ting.android.exoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.exoplayer.view.inner.SurfaceRenderView;
import com.ximalaya.ting.android.exoplayer.view.inner.TextureRenderView;
import com.ximalaya.ting.android.xmutil.Logger;

import app.media.player.core.video.render.view.RenderView;

public class XmPlayerVideoView extends FrameLayout {

    public Context context;
    /**
     * Field initializers run before the constructor body, so init() sees true; changing it later
     * has no effect unless createRenderView() runs again, which adds a second render view.
     */
    public boolean useTextureView = true;
    public RenderView renderView;
    public int videoWidth;
    public int videoHeight;
    public Surface surface;
    public SurfaceCallback surfaceCallback;
    public RenderView.RenderHolder surfaceHolder;
    /**
     * Created as a field so it already exists when init() registers it during construction.
     */
    public RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onRenderReady() {
            if (surfaceCallback != null) {
                surfaceCallback.onRenderReady();
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull RenderView.RenderHolder holder) {
            // Events from a render view other than the current one are logged and ignored.
            if (holder.getRenderView() != renderView) {
                Logger.e("XmPlayerVideoView", "onSurfaceDestroyed: unmatched render callback");
                return;
            }

            Logger.d("XmPlayerVideoView", "XmPlayerVideoView onSurfaceDestroyed");

            // Only the holder is cleared; surface keeps the old Surface, so getSurface() still
            // returns it after destruction.
            surfaceHolder = null;
            if (surfaceCallback != null) {
                surfaceCallback.onSurfaceDestroyed();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull RenderView.RenderHolder holder, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Logger.e("XmPlayerVideoView", "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            Logger.d("XmPlayerVideoView", "XmPlayerVideoView onSurfaceCreated width: " + width + ", height: " + height);

            surfaceHolder = holder;
            // The opened Surface is stored so getSurface() can return it to a callback set later.
            surface = surfaceHolder.openSurface();

            if (surfaceCallback != null) {
                surfaceCallback.onSurfaceCreated(surface);
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull RenderView.RenderHolder holder, int format, int width, int height) {
            if (holder.getRenderView() != renderView) {
                Logger.e("XmPlayerVideoView", "onSurfaceChanged: unmatched render callback");
                return;
            }

            Logger.d("XmPlayerVideoView", "XmPlayerVideoView onSurfaceChanged width: " + width + ", height: " + height);

            // These record the surface size reported by the render view, not the size given to
            // setVideoSize().
            videoWidth = width;
            videoHeight = height;
            if (surfaceCallback != null) {
                surfaceCallback.onSurfaceChanged(width, height);
            }
        }
    };

    /**
     * The view is centred with WRAP_CONTENT, and the callback is added after the view is attached.
     */
    public final void createRenderView() {
        if (useTextureView) {
            renderView = new TextureRenderView(context);
        } else {
            renderView = new SurfaceRenderView(context);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView((View) renderView, layoutParams);
        renderView.addRenderCallback(renderCallback);
    }

    public XmPlayerVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public XmPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XmPlayerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface SurfaceCallback {
        void onRenderReady();
        void onSurfaceCreated(Surface surface);
        void onSurfaceChanged(int width, int height);
        void onSurfaceDestroyed();
    }

    public View getRenderView() {
        return (View) renderView;
    }

    public Surface getSurface() {
        return surface;
    }

    public final void init(Context context) {
        this.context = context;
        createRenderView();
    }


    public void setAspectRatio(int aspectRatio) {
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }
    }

    public void setOwnSurface(boolean own) {
        if (renderView != null) {
            renderView.setOwnSurface(own);
        }
    }

    /**
     * A callback set after the surface already exists misses onSurfaceCreated; getSurface() still
     * returns the current Surface.
     */
    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.surfaceCallback = surfaceCallback;
    }

    public void setVideoRotation(int degree) {
        if (renderView != null) {
            renderView.setVideoRotation(degree);
        }
    }

    /**
     * Sizes with a zero or negative side, such as 0 by 720, are ignored.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (renderView != null && videoWidth > 0 && videoHeight > 0) {
            renderView.setVideoSize(videoWidth, videoHeight);
        }
    }
}

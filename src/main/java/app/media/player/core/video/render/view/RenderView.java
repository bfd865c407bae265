/*
 * Contract for a video render surface view: the player passes in the video size, rotation and one
 * of the AR_ modes, and it registers RenderCallback listeners. Through a RenderHolder, those
 * listeners learn when the surface is created, resized and destroyed, and the player opens a
 * Surface from it to draw into.
 */
package app.media.player.core.video.render.view;

import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * A view that a video player draws into (a TextureView or a SurfaceView). It sizes itself to the video's size,
 * rotation and aspect-ratio mode, and tells its callbacks when its surface comes and goes.
 */
public interface RenderView {
    /** Fit inside the parent, keeping the video's ratio (bars where it does not fill). */
    int AR_ASPECT_FIT_PARENT = 0;
    /** Fill the parent, keeping the video's ratio (cropped where it overflows). */
    int AR_ASPECT_FILL_PARENT = 1;
    /** The video's own size. */
    int AR_ASPECT_WRAP_CONTENT = 2;
    /** Exactly the parent's size, stretching the video. */
    int AR_MATCH_PARENT = 3;

    /**
     * Width and height of the video's frames in pixels; the aspect-ratio modes measure against
     * them.
     */
    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoRotation(int degree);

    /**
     * Takes one of the AR_ constants above.
     */
    void setAspectRatio(int aspectRatio);

    /** true: the view keeps its surface when it is detached, so a player can go on drawing into it. */
    void setOwnSurface(boolean own);

    /**
     * Callbacks receive the holder to open the surface from in onSurfaceCreated.
     */
    void addRenderCallback(@NonNull RenderCallback callback);

    /** The surface of a render view. */
    interface RenderHolder {
        @NonNull
        RenderView getRenderView();

        Surface openSurface();
    }

    interface RenderCallback {
        /** The first frame was drawn. */
        void onRenderReady();

        void onSurfaceCreated(@NonNull RenderHolder holder, int width, int height);

        /**
         * Width and height are the surface's new size after a change.
         */
        void onSurfaceChanged(@NonNull RenderHolder holder, int format, int width, int height);

        /**
         * After this the surface opened from the holder is no longer valid to draw into.
         */
        void onSurfaceDestroyed(@NonNull RenderHolder holder);
    }
}

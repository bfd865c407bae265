/*
 * Computes a render view's size; the surface and texture views set these fields and then call
 * measure from onMeasure.
 */
package com.ximalaya.ting.android.exoplayer.view.inner;

import android.view.View;

import app.media.player.core.video.render.view.RenderView;

/** The measured size of a render view from the video's size, its rotation and the aspect-ratio mode. */
final class RenderMeasure {
    int videoWidth;
    int videoHeight;
    int rotation;
    int aspectRatio = RenderView.AR_ASPECT_FIT_PARENT;
    int measuredWidth;
    int measuredHeight;

    void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = videoWidth;
        int h = videoHeight;
        // Only exactly 90 or 270 swap the sides; for example, 1920x1080 rotated by 90 is laid out
        // as 1080x1920.
        if (rotation == 90 || rotation == 270) {
            w = videoHeight;
            h = videoWidth;
        }
        int maxW = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxH = View.MeasureSpec.getSize(heightMeasureSpec);
        if (w <= 0 || h <= 0) {
            measuredWidth = View.getDefaultSize(w, widthMeasureSpec);
            measuredHeight = View.getDefaultSize(h, heightMeasureSpec);
            return;
        }
        if (aspectRatio == RenderView.AR_MATCH_PARENT) {
            measuredWidth = maxW;
            measuredHeight = maxH;
            return;
        }
        // Wrap mode, or a side with no limit, clips each side to its own limit without keeping the
        // ratio.
        if (aspectRatio == RenderView.AR_ASPECT_WRAP_CONTENT || maxW == 0 || maxH == 0) {
            measuredWidth = maxW == 0 ? w : Math.min(w, maxW);
            measuredHeight = maxH == 0 ? h : Math.min(h, maxH);
            return;
        }
        // Fit fills the width when the video is wider than the box, fill does the reverse, and any
        // other mode acts as fit. For example, 1920x1080 in a 1080x1920 box gives 1080x607 with
        // fit and 3413x1920 with fill; long math keeps the products from overflowing int.
        boolean wider = (float) w / h > (float) maxW / maxH;
        boolean fill = aspectRatio == RenderView.AR_ASPECT_FILL_PARENT;
        if (wider != fill) {
            measuredWidth = maxW;
            measuredHeight = (int) ((long) maxW * h / w);
        } else {
            measuredHeight = maxH;
            measuredWidth = (int) ((long) maxH * w / h);
        }
    }
}

/*
 * Computes the size a video view should take, from the MeasureSpec values it receives, the stored
 * video size, the sample aspect ratio, the rotation and the resize mode. Callers set these with
 * the setters, call measure from the view's measuring step, then read getMeasuredWidth and
 * getMeasuredHeight. measure writes only measuredWidth and measuredHeight, so the getters return 0
 * until it has run once.
 */
package app.view.measure;

import android.view.View;

import java.lang.ref.WeakReference;

public class AspectRatioMeasurer {

    /**
     * Mode values other than these constants fall through to the default branches in measure: the
     * video's own ratio in the first switch, and the clamp-to-video-size rule in the second.
     */
    private static final int RESIZE_MODE_FIT = 0;
    private static final int RESIZE_MODE_ZOOM = 1;
    private static final int RESIZE_MODE_FILL = 3;
    private static final int RESIZE_MODE_SIXTEEN_NINE = 4;
    private static final int RESIZE_MODE_SCALE_ASPECT_RATIO = 5;

    /**
     * @see #setResizeMode(int)
     */
    public int resizeMode = RESIZE_MODE_FIT;

    /**
     * 旋转角度
     */
    public int rotation;

    /**
     * 视频高度
     */
    public int videoHeight;
    /**
     * 视频宽度
     */
    public int videoWidth;


    /**
     * 采样高度
     */
    public int sarDen;

    /**
     * 采样宽度
     */
    public int sarNum;

    /**
     * 关联的控件
     */
    public WeakReference<View> viewRef;

    /**
     * 测量后的高度
     */
    public int measuredHeight;
    /**
     * 测量后的宽度
     */
    public int measuredWidth;

    public AspectRatioMeasurer(View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 测量
     *
     * @param measureSpecWidth  用户设置的宽度
     * @param measureSpecHeight 用户设置的高度
     */
    public void measure(int measureSpecWidth, int measureSpecHeight) {
        // 当旋转角度为 顺时针 90 或 270时 交换宽高
        int maxWidth = measureSpecWidth;
        // The whole spec (mode and size) is swapped, so for 90 or 270 degrees the measured width
        // and height are computed against the rotated limits.
        int maxHeight = measureSpecHeight;
        // Only exactly 90 and 270 swap; values such as 180, -90 or 450 are treated as unrotated.
        if (this.rotation == 90 || this.rotation == 270) {
            // noinspection SuspiciousNameCombination
            maxWidth = measureSpecHeight;
            maxHeight = measureSpecWidth;
        }

        // View.getDefaultSize returns the video dimension for an UNSPECIFIED spec and the spec
        // size otherwise; these are used only when the video size is not known yet.
        int defaultWidth = View.getDefaultSize(videoWidth, maxWidth);
        int defaultHeight = View.getDefaultSize(videoHeight, maxHeight);
        int width = maxWidth;
        int height = maxHeight;

        if (resizeMode == RESIZE_MODE_FILL) {
            // 完全填充，不顾宽高比
        } else if (videoWidth > 0 && videoHeight > 0) {
            // 获取宽度
            int widthSpecMode = View.MeasureSpec.getMode(maxWidth);
            int widthSpecSize = View.MeasureSpec.getSize(maxWidth);
            // 获取高度
            int heightSpecMode = View.MeasureSpec.getMode(maxHeight);
            int heightSpecSize = View.MeasureSpec.getSize(maxHeight);
            width = widthSpecSize;
            height = heightSpecSize;

            if (widthSpecMode == View.MeasureSpec.AT_MOST
                    && heightSpecMode == View.MeasureSpec.AT_MOST) {

                // Ratio of the available area; for example 1080x1920 gives 0.5625.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                // 宽高比
                float displayAspectRatio;
                switch (resizeMode) {
                    // 16:9
                    case RESIZE_MODE_SIXTEEN_NINE:
                        displayAspectRatio = 1.7777778F;
                        if (rotation == 90 || rotation == 270) {
                            // The reciprocal, 9:16, is used when the content is rotated by 90 or
                            // 270 degrees.
                            displayAspectRatio = 0.5625F;
                        }
                        break;
                    // 4:3
                    case RESIZE_MODE_SCALE_ASPECT_RATIO:
                        displayAspectRatio = 1.3333334F;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 0.75F;
                        }
                        break;
                    default:
                        // 视频宽高比
                        float videoAspectRatio = (float) videoWidth / videoHeight;
                        // The sample aspect ratio corrects non-square pixels and applies only when
                        // both parts are positive: 720x576 gives 1.25, and with 16/15 it becomes
                        // 1.25 * 16 / 15 = 1.333.
                        if (sarNum > 0 && sarDen > 0) {
                            videoAspectRatio = videoAspectRatio * sarNum / sarDen;
                        }
                        displayAspectRatio = videoAspectRatio;
                        break;
                }
                // True when the content is relatively wider than the area; for a 1920x1080 video
                // (1.778) in 1080x1920 (0.5625) it is true.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (resizeMode) {
                    case RESIZE_MODE_ZOOM:
                        // 填满可用区域，超出部分按宽高比延伸
                        if (shouldBeWider) {
                            // ZOOM covers the area and overflows one side: in the example above,
                            // width becomes (int) (1920 * 1.7777778) = 3413 while height stays
                            // 1920.
                            width = (int) (heightSpecSize * displayAspectRatio);
                        } else {
                            height = (int) (widthSpecSize / displayAspectRatio);
                        }
                        break;
                    case RESIZE_MODE_FIT:
                    case RESIZE_MODE_SIXTEEN_NINE:
                    case RESIZE_MODE_SCALE_ASPECT_RATIO:
                        // 在有黑边两边的情况下使高度符合视频宽高比
                        if (shouldBeWider) {
                            // too wide, fix width and scale height
                            height = (int) (widthSpecSize / displayAspectRatio);
                        } else {
                            // too high, fix height and scale width
                            width = (int) (heightSpecSize * displayAspectRatio);
                        }
                        break;
                    default:
                        // 不超过视频本身的尺寸
                        if (shouldBeWider) {
                            // Reached only for mode values outside the named constants: the fitted
                            // side is also capped at the video's own size, so a 1920x1080 video in
                            // a 2560-wide area gets width 1920 and height 1080.
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 宽高都固定时，缩小其中一边以维持宽高比
                if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // 宽度固定，按宽高比计算高度
                int scaledHeight = videoHeight * width / videoWidth;
                // The scaled height is applied unless the height spec is AT_MOST and would be
                // exceeded. For width 1080 and a 1920x1080 video it is 607; under an AT_MOST limit
                // of 500 the height stays 500 and the ratio is not kept.
                if (heightSpecMode != View.MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 高度固定，按宽高比计算宽度
                int scaledWidth = videoWidth * height / videoHeight;
                // Mirrors the width-fixed case: the scaled width is applied unless an AT_MOST
                // width limit would be exceeded.
                if (widthSpecMode != View.MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // 两边都未指定，视频的大小就是它的实际大小
                // neither width nor height are fixed by the spec; imitate "AT_MOST" measure mode.
                int scaledWidth;
                // A video taller than an AT_MOST height limit is scaled down to that limit;
                // otherwise it keeps its natural size, so both specs UNSPECIFIED with a 1920x1080
                // video give 1920x1080.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                    scaledWidth = height * videoWidth / videoHeight;
                } else {
                    scaledWidth = videoWidth;
                    height = videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                    // If the width then exceeds an AT_MOST width limit, width stays at the limit
                    // and height is recomputed from the video ratio, replacing any height set
                    // above.
                    height = videoHeight * width / videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        } else {
            // 视频尺寸未知，使用默认尺寸
            width = defaultWidth;
            height = defaultHeight;
        }

        measuredWidth = width;
        measuredHeight = height;
    }


    /**
     * Returns the height from the last measure call, or 0 if measure has never run.
     */
    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Ignored by measure unless both values are positive.
     */
    public void setSampleAspectRatio(int sarNum, int sarDen) {
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    /**
     * A zero or negative dimension makes measure fall back to the default sizes from the specs.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}

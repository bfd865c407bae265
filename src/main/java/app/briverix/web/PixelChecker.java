/*
 * run is a polling loop on a worker thread, and measure is its single step. Each step posts a draw
 * to the main thread, waits for it on a latch, then counts colour buckets in a 64 by 64 sample.
 * The loop ends on the first of timeout, lost view, content found, interruption or stopCheck, and
 * only the first three tell the listener. Thresholds start from MonitorConfig and can be changed
 * with the setters before run.
 */
package app.briverix.web;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blank-screen check of one view, run on BriveRix's worker thread: every checkInterval ms the view
 * is drawn (on the main thread) into a small bitmap and the share of its most common colour is
 * measured. Below ratioThreshold the page counts as drawn (onResult); still blank after timeout ms
 * gives onTimeOut; a view that is gone or cannot be drawn gives onMonitorError. Listener calls are
 * posted to the main thread.
 */
public class PixelChecker implements Runnable {
    private static final int SAMPLE_SIZE = 64;

    /**
     * Held weakly so a page that has been closed can be collected; the loop then reports an error.
     */
    private final WeakReference<View> viewRef;
    private final BriveRixListener listener;
    private final Handler mainHandler;
    private boolean debug;
    private int pixelThreshold = MonitorConfig.pixelThreshold;
    private float ratioThreshold = MonitorConfig.ratioThreshold;
    private int checkInterval = 100;
    private int timeout = 10 * 1000;
    private long startTime;
    /**
     * Volatile because stopCheck and isChecking are called from threads other than the one running
     * the loop.
     */
    private volatile boolean checking;
    /**
     * Starts at 1, meaning the view is entirely one colour, until a measurement succeeds.
     */
    private volatile float lastRatio = 1f;
    private volatile int checkCount;
    private volatile String whiteScreenResult = "未检测";

    public PixelChecker(View view, BriveRixListener listener, Handler mainHandler) {
        this.viewRef = new WeakReference<>(view);
        this.listener = listener;
        this.mainHandler = mainHandler;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPixelThreshold(int pixelThreshold) {
        this.pixelThreshold = pixelThreshold;
    }

    public void setRatioThreshold(float ratioThreshold) {
        this.ratioThreshold = ratioThreshold;
    }

    public void setCheckInterval(int checkInterval) {
        this.checkInterval = checkInterval;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public View getView() {
        return viewRef.get();
    }

    public boolean isChecking() {
        return checking;
    }

    public void stopCheck() {
        checking = false;
    }

    public Object getResultData() {
        Map<String, Object> data = new HashMap<>();
        data.put("checkCount", checkCount);
        data.put("blankRatio", lastRatio);
        data.put("costTime", System.currentTimeMillis() - startTime);
        return data;
    }

    public String getWhiteScreenResult() {
        return whiteScreenResult;
    }

    public String getDebugInfo() {
        return "检测次数=" + checkCount + ";\n单色占比=" + lastRatio + ";\n阈值=" + ratioThreshold;
    }

    @Override
    public void run() {
        checking = true;
        // A caller may set an earlier start, for example when the load began; otherwise timing
        // starts with the loop.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        while (checking) {
            // Checked before each measurement, so the listener can hear of a blank page up to one
            // step after the timeout; with the 10000 ms default that is a little after 10 s.
            if (System.currentTimeMillis() - startTime > timeout) {
                checking = false;
                whiteScreenResult = "白屏";
                mainHandler.post(listener::onTimeOut);
                return;
            }
            final View view = viewRef.get();
            if (view == null) {
                checking = false;
                mainHandler.post(() -> listener.onMonitorError(-1, "view is null"));
                return;
            }
            Float ratio = measure(view);
            // Failed measurements also count, so checkCount is the number of attempts rather than
            // of successful draws.
            checkCount++;
            if (ratio != null) {
                lastRatio = ratio;
                // Example with the 0.95 default: 3800 of 4096 sampled pixels in one bucket gives
                // 0.928 and ends the check, while 3900 gives 0.952 and the loop sleeps again.
                if (ratio < ratioThreshold) {
                    checking = false;
                    whiteScreenResult = "非白屏";
                    final MonitorResult result = new MonitorResult(startTime, System.currentTimeMillis(), checkCount, ratio);
                    mainHandler.post(() -> listener.onResult(result));
                    return;
                }
            }
            try {
                Thread.sleep(checkInterval);
            } catch (InterruptedException e) {
                // An interrupt ends the loop without any listener call.
                checking = false;
                return;
            }
        }
    }

    /** Draws the view on the main thread and returns the share of its most common colour, or null. */
    private Float measure(final View view) {
        final Bitmap[] holder = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        // Views are drawn on the main thread. If run itself were on the main thread, this post
        // could not run before the wait expires, so every step would return null until the
        // timeout.
        mainHandler.post(() -> {
            try {
                int w = view.getWidth();
                int h = view.getHeight();
                if (w > 0 && h > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                    holder[0] = Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, false);
                    // createScaledBitmap can return its input when the size already matches, and
                    // that bitmap must not be recycled here.
                    if (holder[0] != bitmap) {
                        bitmap.recycle();
                    }
                }
            } catch (Throwable ignored) {
                holder[0] = null;
            } finally {
                latch.countDown();
            }
        });
        try {
            // Waits at most one interval and never less than 50 ms; a draw that comes later makes
            // this step count as failed.
            if (!latch.await(Math.max(checkInterval, 50), TimeUnit.MILLISECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            return null;
        }
        Bitmap bitmap = holder[0];
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        Map<Integer, Integer> counts = new HashMap<>();
        // Each channel is divided by step, so colours in the same band share a key: with step 10,
        // channels 250 and 255 both give 25. Alpha is ignored.
        int step = Math.max(pixelThreshold, 1);
        int max = 0;
        for (int p : pixels) {
            int key = (((p >> 16) & 0xff) / step) << 16 | (((p >> 8) & 0xff) / step) << 8 | ((p & 0xff) / step);
            Integer c = counts.get(key);
            int n = c == null ? 1 : c + 1;
            counts.put(key, n);
            if (n > max) {
                max = n;
            }
        }
        // The largest bucket over the 4096 sampled pixels: 4096 pixels of one colour give 1.0.
        return pixels.length == 0 ? null : (float) max / pixels.length;
    }
}

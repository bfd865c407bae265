/*
 * Collects counters plus short histories of positions and durations for views in one process-wide
 * instance, which the holder class creates on the first getInstance call. onShow and onClick each
 * count once and record screen coordinates. onStart records an orientation value and a start time,
 * and onDismiss turns that time into a duration and then resets it to zero. Each history list is
 * built with size 5.
 */
package app.trace.view;

import android.view.View;

import com.ximalaya.ting.android.xmtrace.utils.FixSizeLinkedList;

public class ViewExposureStats {
    public long showCount = 0;
    public long clickCount = 0;
    public long dismissCount = 0;
    public FixSizeLinkedList<String> showPositions = new FixSizeLinkedList<>(5);
    public FixSizeLinkedList<String> clickPositions = new FixSizeLinkedList<>(5);
    public FixSizeLinkedList<Integer> startPositions = new FixSizeLinkedList<>(5);
    public FixSizeLinkedList<Integer> endPositions = new FixSizeLinkedList<>(5);
    public FixSizeLinkedList<Long> durations = new FixSizeLinkedList<>(5);
    public long startTime;

    public static class InstanceHolder {
        public static ViewExposureStats INSTANCE = new ViewExposureStats();
    }

    public static ViewExposureStats getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns "" for a null view, otherwise x and y on screen joined by a comma; a view at 120,
     * 640 gives "120,640".
     */
    public static String getLocation(View view) {
        if (view == null) {
            return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0] + "," + location[1];
    }

    public ViewExposureStats() {
    }

    public synchronized void onShow(View view) {
        showCount++;
        showPositions.add(getLocation(view));
    }

    public void onClick(View view) {
        clickCount++;
        clickPositions.add(getLocation(view));
    }

    public synchronized void onDismiss(View view, int screenOrientation) {
        dismissCount++;
        endPositions.add(screenOrientation);
        // If onStart has not run since the last dismiss, startTime is 0 and the duration equals
        // the current epoch milliseconds; a start at 1000 and a dismiss at 4500 give 3500.
        long duration = System.currentTimeMillis() - startTime;

        durations.add(duration);
        startTime = 0;
    }

    public synchronized void onStart(View view, int screenOrientation) {
        startPositions.add(screenOrientation);
        this.startTime = System.currentTimeMillis();
    }
}

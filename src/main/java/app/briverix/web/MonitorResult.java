/*
 * An immutable value that PixelChecker fills when a check finds drawn content. Its times are
 * wall-clock milliseconds from System.currentTimeMillis.
 */
package app.briverix.web;

/**
 * Result of a finished pixel check: when it ended, how long it took, how many checks ran and the
 * share of the view covered by its most common colour at the end.
 */
public class MonitorResult {
    private final long checkStartTime;
    private final long checkEndTime;
    private final int checkCount;
    private final float blankRatio;

    public MonitorResult(long checkStartTime, long checkEndTime, int checkCount, float blankRatio) {
        this.checkStartTime = checkStartTime;
        this.checkEndTime = checkEndTime;
        this.checkCount = checkCount;
        this.blankRatio = blankRatio;
    }

    public long getCheckStartTime() {
        return checkStartTime;
    }

    public long getCheckEndTime() {
        return checkEndTime;
    }

    /**
     * Derived rather than stored: a start of 1000 and an end of 1350 give 350 ms.
     */
    public long getCostTime() {
        return checkEndTime - checkStartTime;
    }

    public int getCheckCount() {
        return checkCount;
    }

    /**
     * Always below the ratio threshold in force at that check, since only such a ratio produces a
     * result.
     */
    public float getBlankRatio() {
        return blankRatio;
    }
}

/*
 * Per-location popup settings read from config; all fields except the public limitCount are
 * read-only through getters.
 */
package com.ximalaya.ting.android.firework.model;

/** One place (page) of the firework config with its own popup limit, count and interval. */
public class Location {
    public int limitCount;
    private long locationId;
    private int showCount;
    private long intervalMilliSeconds;

    public long getLocationId() {
        return locationId;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getIntervalMilliSeconds() {
        return intervalMilliSeconds;
    }
}

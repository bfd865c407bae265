/*
 * Marker response with errno 0, an empty message and no data; only stat() can create one, and
 * isStatisticsResponse tells it apart by type, answering false for null.
 */
package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.NativeResponse;

/**
 * A response that only marks the end of an action for statistics; it is not sent to the page.
 */
public class StatisticsResponse extends NativeResponse {
    private StatisticsResponse() {
        super(0, "", null);
    }

    public static StatisticsResponse stat() {
        return new StatisticsResponse();
    }

    public static boolean isStatisticsResponse(NativeResponse response) {
        return response instanceof StatisticsResponse;
    }
}

/*
 * Factory through which uploaders are obtained by integer type, with an untyped extra argument
 * whose meaning depends on that type.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.os.HandlerThread;

/** Makes the statistics uploader of a type (null for a type it does not make). */
public interface IPlayStatisticsUploaderFactory {
    IXmPlayStatisticUploader newUploader(int uploaderType, Object extraParams);

    /** The thread the uploaders run on. */
    void setHandlerThread(HandlerThread thread);
}

/*
 * Single callback an uploader invokes on the listener given to setEventListener.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

/** Told when an uploader has uploaded its record. */
public interface IUploaderEventListener {
    void onUploadInvoke(IXmPlayStatisticUploader uploader);
}

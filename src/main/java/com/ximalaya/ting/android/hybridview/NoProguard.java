package com.ximalaya.ting.android.hybridview;

/**
 * Marks types whose names must survive code shrinking (called by name from the host).
 */
public interface NoProguard {
}

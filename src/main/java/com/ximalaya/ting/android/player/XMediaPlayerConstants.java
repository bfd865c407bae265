/*
 * Plain static flags that any code may change at run time; they are neither final nor volatile.
 */
package com.ximalaya.ting.android.player;

/**
 * Switches of the media player module.
 */
public class XMediaPlayerConstants {
    public static boolean isDebug = false;
    /** Whether play errors are reported to statistics. */
    public static boolean sStatisticPlayError = true;
}

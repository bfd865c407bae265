/*
 * Two kinds of key change: a value written or a key removed.
 */
package com.ximalaya.ting.android.xmlymmkv.action;

/** What happened to a key of an MMKV cache. */
public enum MmkvAction {
    SAVE,
    DELETE
}

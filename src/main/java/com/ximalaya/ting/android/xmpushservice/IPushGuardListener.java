/*
 * Success-only callback; no failure is reported through it.
 */
package com.ximalaya.ting.android.xmpushservice;

/** Told when the push guard (the GeTui keep-alive activity) has started. */
public interface IPushGuardListener {
    void onGuardSuccess();
}

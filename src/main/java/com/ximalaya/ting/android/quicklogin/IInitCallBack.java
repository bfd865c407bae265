/*
 * Two outcomes: success with no data, or failure with a numeric code and message.
 */
package com.ximalaya.ting.android.quicklogin;

/**
 * Result of initialising the one-key login SDK (with the phone-number prefetch).
 */
public interface IInitCallBack {
    void initOk();

    void initFail(int code, String message);
}

/*
 * The type parameter leaves the config class to the implementer.
 */
package com.ximalaya.ting.android.quicklogin;

/**
 * Supplies the one-key login SDK's UI configuration for the authorisation page.
 */
public interface IGetUiConfig<T> {
    T getUiConfig();
}

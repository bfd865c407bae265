/*
 * Source of string parameters for the login request; OneKeyResponse implements it.
 */
package com.ximalaya.ting.android.quicklogin;

import java.util.Map;

/**
 * The parameters the passport one-key login request needs (the carrier token...).
 */
public interface IGetRequestParams {
    Map<String, String> getRequestParams();
}

/*
 * Two public string fields, both null until set.
 */
package com.ximalaya.ting.android.xmpushservice.model;

/** The third-party token info MiPush passes with its register result: the brand and its token. */
public class XiaomiThirdSdkModel {
    public String brand;
    public String token;
}

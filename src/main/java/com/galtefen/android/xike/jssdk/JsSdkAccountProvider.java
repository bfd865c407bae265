/*
 * Registers the getUserInfo call, served by JsSdkGetUserInfoAction.
 */
package com.galtefen.android.xike.jssdk;


public class JsSdkAccountProvider extends BaseJsSdkProvider {
    public JsSdkAccountProvider(){
        addAction("getUserInfo", JsSdkGetUserInfoAction.class);
    }
}

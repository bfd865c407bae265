/*
 * Registers the request call, served by RequestAction.
 */
package com.galtefen.android.xike.jssdk;


public class JsSdkNetProvider extends BaseJsSdkProvider {
    public JsSdkNetProvider(){
        addAction("request", RequestAction.class);
    }
}

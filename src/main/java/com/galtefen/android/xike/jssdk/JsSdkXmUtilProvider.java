/*
 * Registers the encrypt call, served by EncryptAction.
 */
package com.galtefen.android.xike.jssdk;


public class JsSdkXmUtilProvider extends BaseJsSdkProvider {
    public JsSdkXmUtilProvider(){
        addAction("encrypt", EncryptAction.class);
    }
}

/*
 * Registers the startPage call, served by JsSdkStartPageAction.
 */
package com.galtefen.android.xike.jssdk;


public class JsSdkPageProvider extends BaseJsSdkProvider {
    public JsSdkPageProvider(){
        addAction("startPage", JsSdkStartPageAction.class);
    }
}

/*
 * Registers the setLeft and close navigation calls, served by SetLeftAction and JssdkCloseAction.
 */
package com.galtefen.android.xike.jssdk;


public class JsSdkNavProvider extends BaseJsSdkProvider {
    public JsSdkNavProvider(){
        addAction("setLeft", SetLeftAction.class);
        addAction("close", JssdkCloseAction.class);
    }
}

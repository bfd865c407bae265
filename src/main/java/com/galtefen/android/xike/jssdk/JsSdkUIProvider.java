/*
 * Registers the toast, showLoading, hideLoading and input UI calls; input opens InputAction's text
 * dialog.
 */
package com.galtefen.android.xike.jssdk;


public class JsSdkUIProvider extends BaseJsSdkProvider {
    public JsSdkUIProvider(){
        addAction("toast", ToastAction.class);
        addAction("showLoading", ShowLoadingAction.class);
        addAction("hideLoading", HideLoadingAction.class);
        addAction("input", InputAction.class);
    }
}

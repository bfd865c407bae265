package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkNavProvider extends BaseJsSdkProvider {
    public JsSdkNavProvider(){
        addAction("setLeft", SetLeftAction.class);
        addAction("close", JssdkCloseAction.class);
    }
}

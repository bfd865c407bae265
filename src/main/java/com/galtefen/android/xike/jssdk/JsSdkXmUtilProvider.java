package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkXmUtilProvider extends BaseJsSdkProvider {
    public JsSdkXmUtilProvider(){
        addAction("encrypt", EncryptAction.class);
    }
}

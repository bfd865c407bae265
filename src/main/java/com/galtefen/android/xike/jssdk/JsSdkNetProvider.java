package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkNetProvider extends BaseJsSdkProvider {
    public JsSdkNetProvider(){
        addAction("request", RequestAction.class);
    }
}

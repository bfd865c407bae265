package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkPageProvider extends BaseJsSdkProvider {
    public JsSdkPageProvider(){
        addAction("startPage", JsSdkStartPageAction.class);
    }
}

package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkAccountProvider extends BaseJsSdkProvider {
    public JsSdkAccountProvider(){
        addAction("getUserInfo", JsSdkGetUserInfoAction.class);
    }
}

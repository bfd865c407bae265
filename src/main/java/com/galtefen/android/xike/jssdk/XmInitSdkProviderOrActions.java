/*
 * Registers the app's JS bridge providers with the hybrid SDK when the object is built. Each
 * namespace name, such as "account", "net" or "ui", is mapped to the provider class that serves
 * calls under it.
 */
package com.galtefen.android.xike.jssdk;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.provider.JsSdkInitProviderOrActions;

/**
 * 一个注册所有jsbridgesdk的类
 */
public class XmInitSdkProviderOrActions extends JsSdkInitProviderOrActions {

    public XmInitSdkProviderOrActions(Application application) {
        super(application);
        /******注册URI*/
        addProvider("account", JsSdkAccountProvider.class);
        addProvider("util", JsSdkXmUtilProvider.class);
        addProvider("net", JsSdkNetProvider.class);
        addProvider("nav", JsSdkNavProvider.class);
        addProvider("ui", JsSdkUIProvider.class);
        addProvider("page", JsSdkPageProvider.class);
        /******注册URI结束*/
    }

}

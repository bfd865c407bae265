package com.ximalaya.ting.android.hybridview.provider;

import android.app.Application;

/**
 * Base of the app's JS-SDK set-up: subclasses register their services in the constructor.
 */
public class JsSdkInitProviderOrActions {
    protected final Application mApplication;

    public JsSdkInitProviderOrActions(Application application) {
        mApplication = application;
    }

    public static void addProvider(String name, Class<? extends ActionProvider> cls) {
        ProviderManager.instance().setProvider(name, cls);
    }

    public static void addProvider(String name, ActionProvider provider) {
        ProviderManager.instance().setProvider(name, provider);
    }

    public static void addAction(String providerName, String actionName, BaseJsSdkAction action) {
        ProviderManager.instance().setAction(providerName, actionName, action);
    }
}

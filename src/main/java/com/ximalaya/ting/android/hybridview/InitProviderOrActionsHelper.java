/*
 * Registers the built-in page, localStorage and ui providers by class when constructed, and offers
 * static shortcuts into ProviderManager for adding providers and actions. HybridAPI builds a host
 * subclass by reflection, so the subclass needs a public Application constructor and must call
 * this one before adding its own entries.
 */
package com.ximalaya.ting.android.hybridview;

import android.app.Application;

import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.ProviderManager;
import com.ximalaya.ting.android.hybridview.provider.localstorage.LocalStorageProvider;
import com.ximalaya.ting.android.hybridview.provider.page.PageProvider;
import com.ximalaya.ting.android.hybridview.provider.ui.UIProvider;

/**
 * 初始化ActionProvider或者BaseAction
 */
public class InitProviderOrActionsHelper {

    public InitProviderOrActionsHelper(Application application) {
        HybridViewLogger.i("InitProvider", "init Actions");
        addProvider("page", PageProvider.class);
        addProvider("localStorage", LocalStorageProvider.class);
        addProvider("ui",UIProvider.class);
    }

    /**
     * Registers an existing provider object under the name, while the overload below registers a
     * class.
     */
    public static void addProvider(String name, ActionProvider actionProvider) {
        ProviderManager.instance().setProvider(name, actionProvider);
    }

    public static void addProvider(String name, Class<? extends ActionProvider> cls) {
        ProviderManager.instance().setProvider(name, cls);
    }

    /**
     * Adds a single action under the given provider name and action name.
     */
    public static void addAction(String providerName, String actionName, BaseAction action) {
        ProviderManager.instance().setAction(providerName, actionName, action);
    }
}

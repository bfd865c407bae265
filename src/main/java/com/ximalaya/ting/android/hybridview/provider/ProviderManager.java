/*
 * Process-wide registry of JS-SDK services. A provider is stored either as an instance or as a
 * class that is created on the first getProvider. Every lookup may pass the provider through the
 * ProviderProxyPolicy set by init, and the proxy then replaces the stored entry. setAction adds a
 * single action to a service, creating a bare provider when none is registered.
 */
package com.ximalaya.ting.android.hybridview.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of JS-SDK services by name, with their extra actions.
 */
public class ProviderManager {
    private static final ProviderManager sInstance = new ProviderManager();

    private final Map<String, ActionProvider> mProviders = new HashMap<>();
    private final Map<String, Class<? extends ActionProvider>> mProviderClasses = new HashMap<>();

    private static ProviderProxyPolicy sProxyPolicy;

    public static ProviderManager instance() {
        return sInstance;
    }

    /** Sets the policy that may wrap each provider when it is looked up (HybridAPI). */
    public static void init(ProviderProxyPolicy policy) {
        sProxyPolicy = policy;
    }

    public synchronized void setProvider(String name, ActionProvider provider) {
        if (provider != null) {
            provider.setProviderName(name);
            // getProvider checks instances before classes, so this overrides a class of the same
            // name.
            mProviders.put(name, provider);
        }
    }

    public synchronized void setProvider(String name, Class<? extends ActionProvider> cls) {
        mProviderClasses.put(name, cls);
        // Drops the cached instance so the next lookup builds a fresh one from this class.
        mProviders.remove(name);
    }

    public synchronized void setAction(String providerName, String actionName, BaseJsSdkAction action) {
        ActionProvider provider = getProvider(providerName);
        if (provider == null) {
            provider = new ActionProvider();
            setProvider(providerName, provider);
        }
        // When the provider is a proxy, the action lands in the proxy's own map and so shadows the
        // original's action.
        provider.addAction(actionName, action);
    }

    public synchronized ActionProvider getProvider(String name) {
        ActionProvider provider = mProviders.get(name);
        if (provider == null) {
            Class<? extends ActionProvider> cls = mProviderClasses.get(name);
            if (cls != null) {
                try {
                    provider = cls.getDeclaredConstructor().newInstance();
                    provider.setProviderName(name);
                    mProviders.put(name, provider);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        // The instanceof test keeps a stored proxy from being wrapped again. When the policy
        // returns null the plain provider stays stored, and the policy is asked again on the next
        // lookup.
        if (provider != null && sProxyPolicy != null && !(provider instanceof ActionProviderProxy)) {
            ActionProviderProxy proxy = sProxyPolicy.proxy(name, provider);
            if (proxy != null) {
                mProviders.put(name, proxy);
                provider = proxy;
            }
        }
        return provider;
    }

    public synchronized void clear() {
        mProviders.clear();
        // The proxy policy stays set.
        mProviderClasses.clear();
    }
}

/*
 * Hook called by ProviderManager.getProvider with the service name and the provider; returning
 * null keeps the original.
 */
package com.ximalaya.ting.android.hybridview.provider;

/**
 * Lets the host wrap a provider when it is first looked up: a non-null proxy replaces the
 * original for that namespace.
 */
public interface ProviderProxyPolicy {
    ActionProviderProxy proxy(String nameSpace, ActionProvider original);
}

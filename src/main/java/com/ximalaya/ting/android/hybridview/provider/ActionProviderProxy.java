/*
 * Wraps a provider so that its own registered actions come first and the original's serve as the
 * fallback; the name is copied from the original, so the proxy answers under the same service.
 */
package com.ximalaya.ting.android.hybridview.provider;

/**
 * A provider standing in for another one (see ProviderProxyPolicy): it answers the original's
 * actions unless actions of its own are added.
 */
public class ActionProviderProxy extends ActionProvider {
    protected final ActionProvider original;

    public ActionProviderProxy(ActionProvider original) {
        this.original = original;
        if (original != null) {
            setProviderName(original.getProviderName());
        }
    }

    public ActionProvider getOriginal() {
        return original;
    }

    @Override
    public synchronized BaseJsSdkAction getAction(String name) {
        // Own actions come first, so adding one here overrides the original's action of the same
        // name.
        BaseJsSdkAction action = super.getAction(name);
        if (action == null && original != null) {
            action = original.getAction(name);
        }
        return action;
    }

    @Override
    public synchronized boolean hasAction(String name) {
        return super.hasAction(name) || (original != null && original.hasAction(name));
    }
}

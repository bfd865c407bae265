/*
 * Signals that a provider has no usable action of the requested name; ActionProvider.exec throws
 * it when getAction yields null.
 */
package com.ximalaya.ting.android.hybridview.exceptions;

/**
 * The page called an action its provider does not have.
 */
public class ActionNotExistException extends Exception {
    private final String providerName;
    private final String actionName;

    /**
     * The message reads like "action ui.foo does not exist"; the two names are also kept for
     * callers that report them separately.
     */
    public ActionNotExistException(String providerName, String actionName) {
        super("action " + providerName + "." + actionName + " does not exist");
        this.providerName = providerName;
        this.actionName = actionName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getActionName() {
        return actionName;
    }
}

/*
 * Maps the action names of one JS-SDK service to action objects. Each is registered either
 * ready-made or as a class that is instantiated on the first getAction and then cached. exec looks
 * the action up and hands it the container, params, callback and the web view's current url. A
 * missing action, or one that cannot be instantiated, becomes ActionNotExistException. One
 * instance of each action serves every container that calls it.
 */
package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.exceptions.ActionNotExistException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JS-SDK service ("ui", "page"...): its actions by name, created on first use.
 */
public class ActionProvider {
    protected String providerName;
    /**
     * Registered classes are kept after instantiation, so hasAction stays true for them.
     */
    private final Map<String, Class<? extends BaseJsSdkAction>> mActionClasses = new HashMap<>();
    private final Map<String, BaseJsSdkAction> mActions = new HashMap<>();

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public synchronized void addAction(String name, Class<? extends BaseJsSdkAction> actionClass) {
        mActionClasses.put(name, actionClass);
        // Drops any cached instance so the new class takes effect on the next getAction.
        mActions.remove(name);
    }

    /**
     * Instances are looked up before classes, so this wins over a class registered under the same
     * name.
     */
    public synchronized void addAction(String name, BaseJsSdkAction action) {
        mActions.put(name, action);
    }

    public synchronized BaseJsSdkAction getAction(String name) {
        BaseJsSdkAction action = mActions.get(name);
        if (action == null) {
            Class<? extends BaseJsSdkAction> cls = mActionClasses.get(name);
            if (cls != null) {
                try {
                    // Needs a no-argument constructor. Any reflection failure yields null, which
                    // exec reports as a missing action even though hasAction answers true.
                    action = cls.getDeclaredConstructor().newInstance();
                    mActions.put(name, action);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return action;
    }

    public synchronized boolean hasAction(String name) {
        return mActions.containsKey(name) || mActionClasses.containsKey(name);
    }

    /** Runs the named action; paramsType tells how the page sent the parameters. */
    public void exec(IJsSdkContainer container, String actionName, JSONObject params, String paramsType,
                     BaseJsSdkAction.AsyncCallback callback) throws Throwable {
        BaseJsSdkAction action = getAction(actionName);
        if (action == null) {
            throw new ActionNotExistException(providerName, actionName);
        }
        // The url is null when the container has no web view.
        action.doAction(container, params, callback, container.getWebView() != null ? container.getWebView().getUrl() : null);
    }
}

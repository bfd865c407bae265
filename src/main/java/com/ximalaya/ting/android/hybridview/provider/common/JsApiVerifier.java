/*
 * Keeps, per container, the grants of verified config calls keyed by saved URL, plus a log of
 * operations. Both maps have weak container keys, so their entries disappear with the container.
 * verifyTheApi checks in order: a null container is refused, and common.config is always allowed
 * so a page can ask for grants. Internal pages pass, and any other page needs a grant for its
 * saved URL that lists the API.
 */
package com.ximalaya.ting.android.hybridview.provider.common;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.JsSdkCoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Decides whether a page may call a JS API: the app's own pages may call every API; other pages
 * only the APIs granted to them by a verified common.config call, per saved URL key.
 */
public class JsApiVerifier {
    private static final JsApiVerifier sInstance = new JsApiVerifier();

    private static class Grant {
        /**
         * The app key of the config and the API names it allows, given as "service.action" or as a
         * bare action name.
         */
        final String appKey;
        final Set<String> apis;

        Grant(String appKey, Set<String> apis) {
            this.appKey = appKey;
            this.apis = apis;
        }
    }

    private final Map<IJsSdkContainer, Map<String, Grant>> mGrants = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<IJsSdkContainer, List<String>> mOptRecords = Collections.synchronizedMap(new WeakHashMap<>());

    public static JsApiVerifier getInstance() {
        return sInstance;
    }

    /** Records the APIs a verified config granted to the page under savedUrl. */
    public void addConfig(IJsSdkContainer container, String savedUrl, String appKey, String[] apis) {
        Set<String> set = new HashSet<>();
        if (apis != null) {
            // A null list still stores a grant, so containsConfigUrl becomes true while no API
            // passes.
            Collections.addAll(set, apis);
        }
        Map<String, Grant> map = mGrants.get(container);
        if (map == null) {
            map = new HashMap<>();
            mGrants.put(container, map);
        }
        // A second config for the same saved URL replaces the earlier grant.
        map.put(savedUrl, new Grant(appKey, set));
        record(container, "config " + savedUrl);
    }

    public void clear(IJsSdkContainer container) {
        mGrants.remove(container);
        mOptRecords.remove(container);
    }

    private void record(IJsSdkContainer container, String opt) {
        List<String> list = mOptRecords.get(container);
        if (list == null) {
            list = new ArrayList<>();
            mOptRecords.put(container, list);
        }
        list.add(opt);
    }

    private boolean isInternal(IJsSdkContainer container) {
        // Falls back to the last loaded url when the container has no web view; the network
        // adapter makes the decision.
        String url = container.getWebView() != null ? container.getWebView().getUrl() : container.getWebViewLastLoadUrl();
        return JsSdkCoreManager.getInstance().getIJsSdkNetworkAdapter().isInternalUrl(container, url);
    }

    public boolean verifyTheApi(IJsSdkContainer container, String savedUrl, String serviceName, String actionName) {
        if (container == null) {
            return false;
        }
        if ("common".equals(serviceName) && "config".equals(actionName)) {
            return true;
        }
        if (isInternal(container)) {
            return true;
        }
        Map<String, Grant> map = mGrants.get(container);
        Grant grant = map != null ? map.get(savedUrl) : null;
        // For example, grant apis {"ui.toast", "close"} allow ui.toast and a close action in any
        // service, but refuse page.back.
        return grant != null && (grant.apis.contains(serviceName + "." + actionName) || grant.apis.contains(actionName));
    }

    public boolean hasConfigInWebView(IJsSdkContainer container) {
        Map<String, Grant> map = mGrants.get(container);
        return map != null && !map.isEmpty();
    }

    public boolean containsConfigUrl(IJsSdkContainer container, String savedUrl) {
        Map<String, Grant> map = mGrants.get(container);
        return map != null && map.containsKey(savedUrl);
    }

    public String getVerifiedAppKey(IJsSdkContainer container, String savedUrl) {
        Map<String, Grant> map = mGrants.get(container);
        Grant grant = map != null ? map.get(savedUrl) : null;
        // Returns an empty string, not null, when nothing was granted.
        return grant != null && grant.appKey != null ? grant.appKey : "";
    }

    public String getConfigUrl(IJsSdkContainer container) {
        Map<String, Grant> map = mGrants.get(container);
        // The saved URLs are joined with ";" in HashMap order, which is not insertion order.
        return map == null ? "" : String.join(";", map.keySet());
    }

    public String getOptRecordString(IJsSdkContainer container) {
        List<String> list = mOptRecords.get(container);
        // The recorded operations are joined with "|", for example "config a|config b".
        return list == null ? "" : String.join("|", list);
    }
}

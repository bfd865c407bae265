/*
 * Static name-to-handler map preloaded with the two bridge calls; get returns null for unknown
 * names.
 */
package app.abtest.bridge;

import java.util.HashMap;
import java.util.Map;

public class MethodRegistry {

    public static Map<String, BridgeMethod> handlers = new HashMap<>();

    static {
        register(new LogBridgeMethod());
        register(new XabtestIdMethod());
    }

    public static BridgeMethod get(String name) {
        return handlers.get(name);
    }

    public static void register(BridgeMethod method) {
        // A handler with the same name replaces the earlier one.
        handlers.put(method.methodName(), method);
    }
}

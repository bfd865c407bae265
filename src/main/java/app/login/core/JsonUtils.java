/*
 * Reads optional string fields, turning a null object, an absent key or a JSON null into a Java
 * null.
 */
package app.login.core;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * 安全获取 JSON 字段（空值返回 null，而不是 "null"）
     */
    public static String optStringOrNull(JSONObject json, String key) {
        if (json == null) return null;
        if (json.isNull(key)) return null;
        return json.optString(key, null);
    }
}

/*
 * Null-tolerant readers for fields of a Gson JsonObject. The opt methods return the caller's
 * default instead of failing when the object is null, the field is missing, or Gson cannot convert
 * the value. getString instead throws JsonParseException for a missing or unconvertible field, but
 * returns an empty string for a null object.
 */
package com.ximalaya.ting.android.hybridview.component.utils;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class JsonUtil {
    public static String optString(JsonObject object,String name){
        return optString(object,name,"");
    }
    public static String optString(JsonObject object,String name,String defaultValue){
        if (object==null){
            return defaultValue;
        }

        JsonElement jsonElement = object.get(name);
        if (jsonElement==null){
            return defaultValue;
        }

        try {
            String value = jsonElement.getAsString();
            // An empty string also falls back to the default, so optString(obj, "k", "x") on {"k":
            // ""} returns "x".
            if (TextUtils.isEmpty(value)){
                return defaultValue;
            }
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
    public static int optInt(JsonObject object,String name,int defaultValue){
        if (object==null){
            return defaultValue;
        }

        JsonElement jsonElement = object.get(name);
        if (jsonElement==null){
            return defaultValue;
        }

        try {
            // Gson also parses numeric strings, so {"n": "12"} gives 12, while {"n": "abc"} throws
            // NumberFormatException and falls back to the default.
            return jsonElement.getAsInt();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JsonObject jsonObject,String name) throws JsonParseException {
        if (jsonObject==null){
            // A null object is not treated as an error here, unlike a missing field.
            return "";
        }

        JsonElement jsonElement = jsonObject.get(name);
        if (jsonElement==null){
            throw new JsonParseException(jsonObject+" don't have string field "+name);
        }

        String str;
        try {
            str = jsonElement.getAsString();
        } catch (Exception e) {
            throw new JsonParseException(jsonObject+" don't have string field "+name);
        }

        // An empty string passes this check and is returned as is, unlike in optString.
        if (str!=null){
            return str;
        }else {
            throw new JsonParseException(jsonObject+" don't have string field "+name);
        }
    }
}

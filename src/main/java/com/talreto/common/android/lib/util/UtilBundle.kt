package com.talreto.common.android.lib.util

import android.os.Bundle
import android.os.Parcelable

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import java.io.Serializable

/**
 * Returns the value associated with the given key, or null if no mapping of the desired
 * type exists for the given key or if a null value is explicitly associated with the key.
 *
 * As of [Build.VERSION_CODES.JELLY_BEAN_MR2], null values will be returned
 * via [Bundle.getParcelable], allowing you to distinguish between null values
 * and non-existent / wrong-typed values via [Bundle.containsKey].
 * In previous versions it is ***not*** possible to distinguish between
 * these cases.
 */
fun Bundle.getParcelable(key: String, classLoader: ClassLoader): Parcelable? {
    // The loader lets app-defined classes be unmarshalled. It stays set on the bundle afterwards.
    setClassLoader(classLoader)
    return getParcelable<Parcelable>(key)
}

fun Bundle.getSerializable(key: String, classLoader: ClassLoader): Serializable? {
    setClassLoader(classLoader)
    return getSerializable(key)
}

/**
 * Inserts a Parcelable value into the mapping of the Bundle, replacing
 * any existing value for the given key.
 *
 */
fun Bundle.putParcelable(key: String, parcelable: Parcelable, classLoader: ClassLoader) {
    setClassLoader(classLoader)
    putParcelable(key, parcelable)
}

fun Bundle.toJsonObject(): JsonObject {
    val json = JsonObject()
    for (key in this.keySet()) {
        val keyValue = get(key)
        when (keyValue) {
            null -> json.add(key, JsonNull.INSTANCE)
            else -> {
                try {
                    // Each value's toString is first tried as JSON, so "12" becomes a number and
                    // "{...}" an object. Text that fails to parse is stored as a plain string.
                    json.add(key, JsonParser().parse(keyValue.toString()))
                } catch (e: JsonParseException) {
                    json.addProperty(key, keyValue.toString())
                }
            }
        }
    }
    return json
}

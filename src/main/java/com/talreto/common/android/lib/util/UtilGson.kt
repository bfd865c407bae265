/*
 * Wraps one shared Gson instance for serializing and parsing; the reified helpers build a
 * TypeToken so generic types keep their parameters.
 */
package com.talreto.common.android.lib.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object UtilGson {

    private val gson: Gson

    init {
        gson = Gson()
    }

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

    fun <T> fromJson(json: String, type: Type): T? {
        return gson.fromJson<T>(json, type)
    }
    inline fun <reified T> getBean(string: String): T? {
        // The anonymous subclass captures T's full generic type, such as List<String>, which a
        // plain Class cannot carry.
        val type = object : TypeToken<T>() {}.type
        return UtilGson.fromJson(string, type)
    }

    fun <T> fromJson(json: String, clazz: Class<T>): T? {
        return gson.fromJson<T>(json, clazz)
    }

    inline fun <reified T> fromJsonArray(json: String?): T {
        // Uses a fresh Gson rather than the shared instance.
        return Gson().fromJson<T>(json, object : TypeToken<T>() {}.type)
    }

}

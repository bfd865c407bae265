/*
 * A property delegate that reads and writes one key in SharedPreferences, choosing the typed
 * getter or putter by the runtime class of the value. Reads go by the type of the default value
 * and writes by the type of the new value. Long, String, Int, Boolean, Float and string sets are
 * supported, and any other type, null included, throws IllegalArgumentException. Without a
 * fileName the delegate uses the shared file that initSharedPreference must open first.
 */
package com.talreto.common.android.lib.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.talreto.common.android.lib.FineLib
import java.util.concurrent.Executors
import kotlin.reflect.KProperty

/**
 * 使用例子:
 * var show by UtilSharedPreference<Boolean>("showGuide", false)
 */
class UtilSharedPreference<T>(
    val name: String,
    private val defaultValue: T,
    private var fileName: String? = null
) {

    /**
     * Returns null when no file name was given, so callers fall back to the shared companion
     * preferences.
     */
    private fun getPrefs(fileName: String?): SharedPreferences? {
        return fileName?.let {
            FineLib.currentApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }
    }

    companion object {
        private const val TAG = "UtilSharedPreference"
        /**
         * The fallback file shared by every delegate that has no file name of its own; reading it
         * before initSharedPreference throws.
         */
        private lateinit var mPrefs: SharedPreferences
        /**
         * A single worker thread, so writes made on the main thread are applied in the order they
         * were set.
         */
        private val threadPool = Executors.newSingleThreadExecutor()

        fun initSharedPreference(context: Context, fileName: String) {
            // Only the first call opens a file; later calls with another name are ignored.
            if (!::mPrefs.isInitialized) {
                mPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
            }
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    private fun getSharedPreferences(key: String, default: T): T {
        val prefs = getPrefs(fileName ?: null) ?: mPrefs

        val res: Any? = when (default) {
            is Long -> prefs.getLong(key, default)
            is String -> prefs.getString(key, default) ?: ""
            is Int -> prefs.getInt(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is Float -> prefs.getFloat(key, default)
            is Set<*> -> {
                // The set is cast to strings, because SharedPreferences only stores string sets.
                val defaultSet = default as Set<String>
                prefs.getStringSet(key, defaultSet) ?: defaultSet
            }
            else -> throw IllegalArgumentException("SharedPreferences can't be get this type")
        }
        return res as T
    }

    @SuppressLint("CommitPrefEdits")
    private fun putSharedPreferences(key: String, value: T): Boolean {
        val prefs = getPrefs(fileName ?: null) ?: mPrefs

        val editor = prefs.edit()
        val editResult = when (value) {
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
            else -> throw IllegalArgumentException("SharedPreferences can't be save this type")
        }
        // commit writes to disk synchronously and returns whether the write succeeded.
        return editResult.commit()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharedPreferences(name, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        UtilLog.d(TAG, "------setValue name $name value $value")
        // On the main thread the write is queued to the worker, which keeps disk I/O off the UI
        // thread, so a read right after may still return the old value until the task runs. On any
        // other thread the write commits inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            UtilLog.d(TAG, "-----000")
            threadPool.execute { putSharedPreferences(name, value) }
        } else {
            UtilLog.d(TAG, "-----111")
            putSharedPreferences(name, value)
        }
    }
}

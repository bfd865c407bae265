/*
 * Keeps values as Gson JSON strings in a multi-process MMKV instance opened in init. Both read and
 * write print and swallow any Throwable, and read then returns null.
 */
package app.account

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object AccountStorage {
    private var storage: MMKV? = null

    fun <T> read(key: String, clz: Class<T>): T? {
        return try {
            // When nothing is stored under the key, decodeString yields null and Gson returns null
            // for a null string.
            Gson().fromJson(storage?.decodeString(key), clz)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun write(key: String, any: Any) {
        try {
            storage?.encode(key, Gson().toJson(any))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    init {
        storage = MMKV.mmkvWithID("key_account_storage", MMKV.MULTI_PROCESS_MODE)
    }
}

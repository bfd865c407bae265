/*
 * Adapts the global MMKV store to the A/B test library's storage interface.
 */
package app.startup2

import android.content.Context
import app.util2.GlobalMMKVHolder
import com.ximalaya.ting.android.xmabtest.interfaces.ISpProvider
import com.ximalaya.ting.android.xmabtest.interfaces.ISpUtils

class MmkvSpProvider: ISpProvider {
    override fun spProvide(context: Context, name: String) : ISpUtils {
        // Context and name are ignored, so every requested store is the same global MMKV. As a
        // result, clear() also wipes keys such as "is_first_init_football".
        return MmkvSpUtils()
    }

    class MmkvSpUtils: ISpUtils {
        override fun contains(key: String) : Boolean {
            return GlobalMMKVHolder.getMmkv()?.containsKey(key) ?: false
        }

        override fun clear() {
            GlobalMMKVHolder.getMmkv()?.clear()
        }

        /**
         * With no MMKV instance, getString returns null rather than defValue, contains returns
         * false and writes do nothing.
         */
        override fun getString(key: String, defValue: String?) : String? {
            return GlobalMMKVHolder.getMmkv()?.getString(key, defValue)
        }

        override fun putString(key: String, value: String?) {
            GlobalMMKVHolder.getMmkv()?.putString(key, value)
        }

        override fun remove(key: String) {
            GlobalMMKVHolder.getMmkv()?.removeValueForKey(key)
        }
    }
}

/*
 * Keeps one process-wide MMKV store in multi-process mode; getMmkv returns null until init has
 * run.
 */
package app.util2

import android.content.Context
import com.talreto.common.android.lib.util.UtilLog
import com.tencent.mmkv.MMKV

object GlobalMMKVHolder {

    private var mmkv: MMKV? = null

    fun getMmkv(): MMKV? { return mmkv }

    fun init(context: Context, name: String) {
        MMKV.initialize(context.applicationContext)
        // Only the first init creates the store; later calls keep that store, ignore the new name
        // and just log a warning.
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
        } else {
            UtilLog.w("GlobalMMKV hans been init before!")
        }
    }

}

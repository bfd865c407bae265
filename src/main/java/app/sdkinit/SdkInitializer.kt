/*
 * Starts the config center. It chooses an environment from RunMode and sets it before initialize,
 * then registers a change listener and refreshes stores on first run. Last it syncs the
 * "AppVersion"/"SDKControl" keys, a sync that refreshSdkControl can repeat later.
 */
package app.sdkinit

import android.content.Context
import app.util2.GlobalMMKVHolder
import app.util2.RunMode
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.service.configcenter.CreateSignatureFactory
import app.abtest.ConfigCenter

object SdkInitializer {
    val instance: SdkInitializer get() = this
    fun initSdk(context: Context) {
        // Mode 0 and any unknown mode map to 4, and mode 1 maps to 1.
        val env = when(RunMode.getMode()) {
            0 -> {
                4
            }
            1 -> {
                1
            }
            else -> {
                4
            }
        }
        val signatureFactory = CreateSignatureFactory(context)
        val configCenter = ConfigCenter.getInstance()
        configCenter.setEnvironment(context, env)
        configCenter.initialize(context, signatureFactory)
        configCenter.addChangeListener { isUpdated ->
            onControlSwitch(isUpdated)
        }
        initFootballFirstRun()
        // A failing sync is caught, so initSdk, and KidCrashStartup which calls it, still
        // complete.
        try {
            configCenter.sync(context, "AppVersion", "SDKControl")
        } catch (e: Exception) {
        }
    }

    fun initFootballFirstRun() {
        val mmkv = GlobalMMKVHolder.getMmkv()
        // The flag defaults to true, so a fresh install enters. If MMKV is null the check also
        // passes, and refreshStores runs on every call because the false flag cannot be saved.
        if (mmkv?.getBoolean("is_first_init_football", true) != false) {
            GlobalMMKVHolder.getMmkv()?.putBoolean("is_first_init_football", false)
            ConfigCenter.getInstance().refreshStores(MainApplication.instance)
        }
    }

    fun refreshSdkControl() {
        try {
            ConfigCenter.getInstance().sync(MainApplication.instance, "AppVersion", "SDKControl")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun onControlSwitch(isUpdated: Boolean) {
        // 配置变更回调，当前不做处理
    }
}

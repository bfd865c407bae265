package app.sdkinit

import android.content.Context
import app.util2.GlobalMMKVHolder
import app.util2.RunMode
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.service.configcenter.CreateSignatureFactory
import app.abtest.d

object SdkInitializer {
    fun initSdk(context: Context) {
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
        val configCenter = d.y()
        configCenter.R(context, env)
        configCenter.I(context, signatureFactory)
        configCenter.O { isUpdated ->
            onControlSwitch(isUpdated)
        }
        initFootballFirstRun()
        try {
            configCenter.V(context, "AppVersion", "SDKControl")
        } catch (e: Exception) {
        }
    }

    fun initFootballFirstRun() {
        val mmkv = GlobalMMKVHolder.mmkv
        if (mmkv?.getBoolean("is_first_init_football", true) != false) {
            GlobalMMKVHolder.mmkv?.putBoolean("is_first_init_football", false)
            d.y().Q(MainApplication.instanceDelegate)
        }
    }

    fun refreshSdkControl() {
        try {
            d.y().V(MainApplication.instanceDelegate, "AppVersion", "SDKControl")
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun onControlSwitch(isUpdated: Boolean) {
        // 配置变更回调，当前不做处理
    }
}

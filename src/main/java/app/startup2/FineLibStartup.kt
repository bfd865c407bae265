/*
 * Startup task that initializes the common library with the application, a preferences name, the
 * file provider authority and a debug flag, then the image loader. It runs in create before any
 * dependent task.
 */
package app.startup2

import android.app.Application
import android.content.Context
import app.util2.RunMode
import com.talreto.common.android.lib.FineLib
import com.talreto.common.android.lib.util.UtilImageCoil
import com.galtefen.startup.QStartup

/**
 * Sets up the common library (shared preferences, resources, screen) on the main thread; the tasks
 * that use it list this one as a dependency.
 */
class FineLibStartup : QStartup<String>() {
    override fun create(context: Context): String {
        // The cast needs an Application, so the application context is used.
        FineLib.initLib(
            context.applicationContext as Application,
            sharedPreferencesName = "xike_sp",
            fileProviderAuthority = "${context.packageName}.provider",
            debug = !RunMode.isModeOne()
        )
        // The image loader every screen's UtilImageCoil.load calls goes through.
        UtilImageCoil.init(context.applicationContext)
        // Returned name is the task's result.
        return FineLibStartup::class.java.simpleName
    }
}

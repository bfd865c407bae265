/*
 * Holds the process-wide settings that the rest of the library reads, such as the application, the
 * base file path, the FileProvider authority and the debug flag. initLib stores these and then
 * sets up the optional network retry handler, the shared preferences, the resource and screen
 * helpers and the permission dialog style. The lateinit properties throw
 * UninitializedPropertyAccessException if they are read before initLib has run, so initLib must be
 * called before any code uses them.
 */
package com.talreto.common.android.lib

import android.app.Application
import android.content.Context
import android.graphics.Typeface

import com.talreto.common.android.lib.network.UtilNetwork
import com.talreto.common.android.lib.util.PermissionTipStyle
import com.talreto.common.android.lib.util.permissionDialogStyle as globalPermissionDialogStyle
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilScreen
import com.talreto.common.android.lib.util.UtilSharedPreference

import io.reactivex.Observable
import io.reactivex.functions.Function

object FineLib {
    val version = "1.5.6"

    lateinit var currentApplication: Application

    /**
     * AbsCrashHandler adds this path to the external storage directory, so it should begin with a
     * slash, as the default "/finelib" does.
     */
    lateinit var filePath: String

    /** The authority of the app's FileProvider, given to initLib. */
    lateinit var fileProviderAuthority: String

    @JvmField
    var DEBUG: Boolean = false

    fun setDEBUG(debug: Boolean) {
        DEBUG = debug
    }

    var isRunningTest = false

    /**
     * 初始化方法
     *
     * @param application 当前的application
     * @param filePath 在创建文件的时候，默认存放的位置
     * @param sharedPreferencesName 全局使用的sp的名称
     * @param fileProviderAuthority fileProvider的的authorities
     * @param extraString 额外的字符串，备用
     * @param debug 不是正式发行版本的标志
     */
    fun initLib(
        application: Application,
        filePath: String = "/finelib",
        sharedPreferencesName: String? = null,
        fileProviderAuthority: String = "com.talreto.common.android.lib.fileProvider",
        extraString: String? = null,
        retryWhenFunc: Function4<in String, in Int, in Int, in Boolean, out Function<Observable<Throwable>, Observable<*>>>? = null,
        debug: Boolean = false,
        permissionDialogStyle: PermissionTipStyle? = null
    ) {
        currentApplication = application
        this.filePath = filePath
        this.fileProviderAuthority = fileProviderAuthority
        DEBUG = debug

        // A null argument leaves any retry handler already set on UtilNetwork in place.
        if (retryWhenFunc != null) {
            UtilNetwork.generateObservableRetryWhenHandler = retryWhenFunc
        }
        // Preferences are set up only for a non-empty name; otherwise initSharePreference can do
        // it later.
        if (!sharedPreferencesName.isNullOrEmpty()) {
            UtilSharedPreference.initSharedPreference(currentApplication, sharedPreferencesName)
        }
        UtilResource.init(currentApplication.resources)
        UtilScreen.init(currentApplication.resources)
        // This assignment runs even when the style is null, so it clears any style set earlier.
        globalPermissionDialogStyle = permissionDialogStyle
    }

    fun initSharePreference(
        context: Context,
        spName: String
    ) {
        UtilSharedPreference.initSharedPreference(context, spName)
    }

    /**
     * Both typefaces are created when the object is first used and can be replaced by assigning
     * new ones.
     */
    var customFontTf = Typeface.create("sans-serif", Typeface.NORMAL)

    var customBoldFontTf = Typeface.create("sans-serif-light", Typeface.BOLD)
}

/*
 * Decides whether to prompt the user to update the app and shows that prompt. It compares the
 * hard-coded current version "2.8.2" with a JSON config from ConfigCenter and with a server
 * gray-release response, then queues one of three dialog modes through the pop-trigger system:
 * forced market update, market alert, or in-app download. For in-app download, QDownload saves the
 * APK under filesDir/update, a notification shows progress, and the install screen opens when the
 * file is ready. The entry points store a weak activity reference, and checkUpdate also registers
 * the install-permission observer. That reference is read later, when the trigger shows the dialog
 * or an install starts, so a check entry point must run before either.
 */
package com.galtefen.android.xike.tool.update

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.abtest.ConfigCenter
import app.account.AccountManager
import app.analytics.logUpdateTypeClicked
import app.analytics.logUpdateTypeShown
import app.download.DownloadCallbackAdapter
import app.download.DownloadProgress
import app.ui.binding.DialogBaseModeBinding
import app.update.AppMarketHelper
import app.update.UpdateNotifier
import com.talreto.common.android.lib.tools.trigger.TriggerManager
import com.talreto.common.android.lib.tools.trigger.attachPopTrigger
import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.util.UtilToast
import com.talreto.common.android.lib.util.doOnComplete
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.talreto.common.android.lib.util.md5
import com.talreto.common.android.lib.util.versionScore
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.download.QDownload
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.network.FlowApi
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

/**
 * Holds state for the whole process, so the activity reference and observer last across screens
 * until a later check replaces them.
 */
object AppUpdateHelper {
    /**
     * Created on first use and shared by the progress, result and cancel calls, so every download
     * updates the same notification, id 1001.
     */
    private val downloadNotification: UpdateNotifier? by lazy {
        UpdateNotifier(1001)
    }

    /**
     * Weak, so the singleton does not keep a finished activity alive. It is read when the dialog
     * actually shows, not when it is queued, so a later check can change which activity hosts a
     * pending dialog.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null
    /**
     * Set only by registerInstallObserver, which only checkUpdate calls. installApk uses it on API
     * 26 to 29 to ask for the unknown-sources permission.
     */
    private var installPermissionObserver: RequestInstallPermissionObserver? = null

    /**
     * A forced update wins: the gray check is skipped, and the trigger condition is finished here
     * only for a logged-in user. Otherwise checkGrayscaleUpdate finishes it when its request
     * completes.
     */
    fun checkUpdate(activity: AppCompatActivity?) {
        this.activityRef = WeakReference(activity)
        registerInstallObserver(activity)
        if (checkForceUpdate(activity)) {
            UtilLog.d("checkUpdate", "-----finishOneCondition ")
            if (AccountManager.isLoggedIn()) {
                TriggerManager.finishOneCondition()
            }
            return
        }
        checkGrayscaleUpdate()
    }

    /**
     * Returns true whenever the remote forced version scores higher than the current one, even
     * with a null activity. In that case checkUpdate still skips the gray check, but no dialog is
     * queued.
     */
    fun checkForceUpdate(activity: AppCompatActivity?): Boolean {
        this.activityRef = WeakReference(activity)
        val config = getUpdateConfig()
        val remoteVersion = config?.forceUpdateVersion
            ?.let { it.versionScore() }
        val currentVersion = "2.8.2".versionScore()
        if (config != null
            && remoteVersion != null
            && currentVersion < remoteVersion
        ) {
            if (activity != null)
                enqueueUpdateDialog(
                    1,
                    config.forceUpdateDescription ?: ""
                )
            return true
        }
        return false
    }

    /**
     * Logged-out users get no request, so the condition is not finished. A response goes to
     * processGrayUpdate, and a failed request falls back to the market alert check.
     */
    fun checkGrayscaleUpdate() {
        if (!AccountManager.isLoggedIn()) {
            return
        }
        FlowApi.instance.appGrayUpdate().doOnNext {
            processGrayUpdate(it.data)
        }.doOnError {
            UtilLog.e("AppUpdateHelper", it)
            showAlertUpdate()
        }.doOnComplete {
            UtilLog.d("checkGrayscaleUpdate", "-----finishOneCondition ")
            TriggerManager.finishOneCondition()
        }.launchIn(MainScope()).start()
    }


    /**
     * Runs a check the user asked for. With a live activity, a remote version that is missing
     * (scored 0L) or not newer shows the "no new version" toast and stops.
     */
    fun checkLatestUpdate(activity: AppCompatActivity?) {
        activityRef = WeakReference(activity)
        val config = getUpdateConfig()
        if (config == null || "2.8.2".isBlank()) {
            return
        }
        val latestVersion = config.latestVersion
        val latestDownloadUrl = config.latestDownloadUrl
        val remoteVersion = if (latestVersion == null) 0L
        else latestVersion.versionScore()
        if (remoteVersion <= "2.8.2".versionScore() && activity != null) {
            UtilToast.showSafe(activity.getString(R.string.no_new_version), activity)
            return
        }
        // A newer version with a blank download URL, for example, cannot be downloaded in-app, so
        // the market alert path decides instead.
        if (latestVersion.isNullOrBlank() || latestDownloadUrl.isNullOrBlank()) {
            showAlertUpdate()
            return
        }
        enqueueUpdateDialog(
            3,
            config.latestDescription ?: "",
            latestDownloadUrl, latestVersion
        )
        return
    }

    /**
     * True only when latestVersion is present and scores strictly above the current version. A
     * missing or unparsable config gives false.
     */
    fun hasNewerVersion(): Boolean {
        val currentVersionScore = "2.8.2".versionScore()
        val config = getUpdateConfig()
        if (config != null) {
            val remoteLastVersion = config.latestVersion
            val lastVersionScore = remoteLastVersion?.let {
                remoteLastVersion.versionScore()
            }
            if (lastVersionScore != null && lastVersionScore > currentVersionScore)
                return true
            return false
        }
        return false
    }

    /**
     * Called from the dialog's show callback in mode 3. The result is only logged and does not
     * affect the dialog.
     */
    fun reportGrayScaleUpdate() {
        FlowApi.instance.reportUpdate().doOnNext {
            UtilLog.d("AppUpdateHelper", "report Success")
        }.doOnError {
            UtilLog.e("AppUpdateHelper", "----onError $it")
        }.launchIn(MainScope()).start()
    }


    /**
     * Shows the alert once per alert version. The last prompted version is persisted, with a
     * missing value treated as "0". For example, alertVersion "3.0.0" is shown and stored, so the
     * next call scores it equal to the stored value and skips it until the config names a
     * different newer version.
     */
    fun showAlertUpdate() {
        val currentVersion = "2.8.2".versionScore()
        val config = getUpdateConfig()
        if (config != null) {
            val remoteVersion = config.alertVersion?.let { it.versionScore() }
            val storeConfig = Store.Config
            val lastCheckVersion = (storeConfig.lastCheckVersion ?: "0").versionScore()
            if (remoteVersion != null
                && remoteVersion > currentVersion
                && remoteVersion != lastCheckVersion
            ) {
                enqueueUpdateDialog(
                    2,
                    config.alertDescription ?: ""
                )
                // Stored when the dialog is queued, not when the user sees or answers it.
                storeConfig.lastCheckVersion = config.alertVersion
            }
        }
    }

    /**
     * mode: 1 force update, 2 market update alert, 3 in-app download update
     */
    fun enqueueUpdateDialog(
        mode: Int,
        description: String,
        downloadUrl: String = "",
        updateVersion: String = "",
    ) {
        // Displays nothing directly. The trigger system runs the block at its turn with priority
        // 100, and the dialog's dismiss listener calls TriggerManager.next() to let the queue
        // advance.
        attachPopTrigger(
            "update_dialog", priority = 100
        ) {
            displayUpdateDialog(mode, description, downloadUrl, updateVersion)
        }
    }


    /**
     * Reads the config afresh on every call. A blank value or JSON that Gson cannot parse both
     * give null, so callers treat a broken config like a missing one.
     */
    fun getUpdateConfig(): UpdateConfigData? {
        val value = ConfigCenter.getInstance()
            .getStringOrDefault(
                "AppVersion",
                "AppVersionAndroid", ""
            )

        if (value.isNullOrBlank()) {
            UtilLog.d("AppUpdateHelper", "remote version empty")
            return null
        }
        return try {
            UtilGson.fromJson(value, UpdateConfigData::class.java)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
    }

    /**
     * Offers the in-app download only when scene is "1", the version is newer and a URL is
     * present. Every other case, including null data, falls back to the market alert check.
     */
    fun processGrayUpdate(data: GrayUpdateData?) {
        if (data == null) {
            showAlertUpdate()
            return
        }
        val remoteVersion =
            data.version?.let { it.versionScore() }

        val downloadUrl = data.downloadUrl
        val scene = data.scene

        val currentVersion = "2.8.2".versionScore()

        if ("1" == scene
            && remoteVersion != null
            && currentVersion < remoteVersion
            && !downloadUrl.isNullOrBlank()
        ) {
            enqueueUpdateDialog(
                3,
                data.description ?: "",
                downloadUrl, data.version ?: ""
            )
        } else {
            showAlertUpdate()
        }
    }

    /**
     * Runs as the trigger's action. With no live activity it calls TriggerManager.next() so later
     * queued popups can still show.
     */
    private fun displayUpdateDialog(
        mode: Int,
        description: String,
        downloadUrl: String = "",
        updateVersion: String = ""
    ) {
        val activity = activityRef?.get()
        if (activity == null) {
            TriggerManager.next()
            return
        }
        if (activity?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val onlyForce = mode == 1
        val navigatorBinding =
            DialogBaseModeBinding.inflate(LayoutInflater.from(activity))
        // Splits the description into lines, for example "Faster;Fixes" becomes "Faster;" and
        // "Fixes" on separate lines.
        navigatorBinding.contentText.text =
            description.replace(";", ";\n")

        // The forced dialog hides the close button. Its cancel button is labelled "exit app" and
        // reuses the close handler, which finishes the activity in that mode.
        navigatorBinding.closeButton.visibility =
            if (onlyForce) View.GONE else View.VISIBLE
        navigatorBinding.confirmButton.text = when (mode) {
            1 -> UtilResource.getString(R.string.update_now)
            2 -> UtilResource.getString(R.string.update_latest_version)
            3 -> UtilResource.getString(R.string.update_download_now)
            else -> UtilResource.getString(R.string.update_latest_version)
        }
        navigatorBinding.cancelButton.text =
            if (mode == 1) UtilResource.getString(R.string.exit_app)
            else UtilResource.getString(R.string.next_time)

        // Outside touches are ignored, so the only ways out are the buttons and back, which the
        // show callback handles.
        val dialog = CommonDialog.newInstance(
            content = navigatorBinding.root,
            canceledOnTouchOutside = false,
            showClose = true,
            fullWidth = true
        )

        if (onlyForce) {
            navigatorBinding.tipText.text =
                MainApplication.instance.getString(R.string.exit)
        } else {
            navigatorBinding.tipText.text =
                MainApplication.instance.getString(R.string.download_in_background)
        }

        navigatorBinding.closeButton.setOnClickListener {
            if (onlyForce) {
                activityRef?.get()?.finish()
            } else {
                dialog.dismissAllowingStateLoss()
            }
        }

        navigatorBinding.cancelButton.setOnClickListener {
            // Shares one exit path: dismiss for modes 2 and 3, or finish the activity for mode 1.
            navigatorBinding.closeButton.performClick()
        }

        navigatorBinding.confirmButton.setOnClickListener {
            when (mode) {
                3 -> {
                    val file = getApkFile(
                        MainApplication.instance,
                        downloadUrl,
                        updateVersion
                    )
                    // Reuses an APK only if it exists and matches the last successful download
                    // recorded within 24 hours. Otherwise it downloads again in the background and
                    // closes the dialog.
                    if (!file.exists() || file.absolutePath.isNullOrBlank() || !isRecentDownload(file)) {
                        downloadFile(downloadUrl, updateVersion)
                        UtilToast.showSafe(
                            UtilResource.getString(R.string.download_background),
                            MainApplication.instance
                        )
                        dialog.dismissAllowingStateLoss()
                    } else {
                        installApk(file.absolutePath)
                        dialog.dismissAllowingStateLoss()
                        // Returns early here, so installing an already downloaded APK logs no
                        // click event.
                        return@setOnClickListener
                    }
                }
                2 -> {
                    AppMarketHelper.openSelfMarketPage()
                    dialog.dismissAllowingStateLoss()
                }
                // Opens the market but leaves the forced dialog open, so the app stays blocked.
                1 -> {
                    AppMarketHelper.openSelfMarketPage()
                }
            }
            logUpdateTypeClicked(getUpdateTitle(mode))
        }

        // Every dismissal, whatever the mode, releases the trigger queue.
        dialog.setDisMissListener {
            TriggerManager.next()
        }

        dialog.setDialogShowCallback {
            // The inner dialog exists only once shown, so the back-press handler is attached here.
            // In forced mode, back finishes the activity.
            dialog.dialog?.setOnCancelListener {
                if (onlyForce) {
                    activityRef?.get()?.finish()
                }
            }

            if (mode == 3) {
                reportGrayScaleUpdate()
            }
        }
        // Shows and logs the event only if the activity is still referenced at this point.
        activityRef?.get()?.let {
            dialog.showSafe(it.supportFragmentManager, "")

            logUpdateTypeShown(getUpdateTitle(mode))
        }

    }

    /**
     * Gives the analytics label for a mode, or an empty string for an unknown mode.
     */
    fun getUpdateTitle(mode: Int): String {
        return when (mode) {
            3 -> MainApplication.instance.getString(R.string.new_version)
            2 -> MainApplication.instance.getString(R.string.new_market_version)
            1 -> MainApplication.instance.getString(R.string.force_update)
            else -> ""
        }

    }


    /**
     * Runs in GlobalScope, so the download continues after the dialog and activity close. The
     * target path comes from getApkFile, which makes it the same file the confirm button checks
     * later.
     */
    fun downloadFile(downloadUrl: String, updateVersion: String) {
        val file = getApkFile(MainApplication.instance, downloadUrl, updateVersion)

        if (file.parentFile?.exists() == false) {
            file.parentFile?.mkdir()
        }
        UtilLog.d("AppUpdateHelper", "downloadFile: " + file.absolutePath)
        // Holds the last whole percent sent to the notification. For example, 42.3 and 42.9 both
        // become 42, so only one update is sent, and 100 is left to onFileReady.
        var progress = 0
        QDownload.createTask(
            scope = GlobalScope,
            url = downloadUrl,
            toFile = file,
            callback = object : DownloadCallbackAdapter() {
                override fun onProgress(pro: DownloadProgress) {
                    UtilLog.d("AppUpdateHelper", "progress " + pro.percent)
                    super.onProgress(pro)
                    pro.percent.toInt().let {
                        if (it < 100) {
                            if (it != progress) {
                                progress = it
                                downloadNotification?.updateProgress(progress, updateVersion)
                            }
                        }
                    }
                }

                override fun start() {
                    super.start()
                    UtilLog.d("AppUpdateHelper", "下载start")

                    downloadNotification?.showProgressNotification()
                }

                override fun onFileReady(file: File) {
                    super.onFileReady(file)
                    UtilLog.d("AppUpdateHelper", "下载完成," + file.absolutePath)

                    downloadNotification?.showResult(1, updateVersion, file)
                    // Records the path and time that isRecentDownload compares against, so
                    // confirming again within a day installs this file instead of downloading.
                    Store.Config.lastDownloadSuccessTimestamp =
                        DownloadSuccessConfigData(
                            file.absolutePath,
                            System.currentTimeMillis()
                        )
                    installApk(file.absolutePath)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    UtilLog.d("AppUpdateHelper", "下载failed ${throwable.message}")
                    // Result code 2 marks failure, and onFileReady passes 1 with the file.
                    downloadNotification?.showResult(2, updateVersion)

                }
            }
        ).start(
            cache = true
        )
    }


    /**
     * 跳转应用安装
     */
    fun installApk(apkPath: String) {
        // Cancels the download notification first. On API 26 to 29 without install permission, it
        // asks through the observer and installs only on RESULT_OK. Otherwise it launches the
        // install directly.
        UtilLog.d("AppUpdateHelper", "apkPath $apkPath")
        downloadNotification?.cancel()
        val context = MainApplication.instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
            && !context.packageManager.canRequestPackageInstalls()
        ) {
            installPermissionObserver?.requestInstall {
                if (it.resultCode == Activity.RESULT_OK) {
                    startInstallIntent(apkPath)
                }
            }
        } else {
            startInstallIntent(apkPath)
        }
    }


    /**
     * Needs a live activity to start the intent. Any exception while building or starting it is
     * printed and ignored.
     */
    fun startInstallIntent(apkPath: String) {
        try {
            val file = File(apkPath)
            this.activityRef?.get()?.apply {
                startActivity(AppMarketHelper.buildInstallIntent(file))
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Names the file by the URL's md5 plus the version, so the same URL and version always map to
     * one path, for example update/<md5>-3.0.0.apk.
     */
    fun getApkFile(context: Context, url: String, updateVersion: String): File {
        val md5 = url.md5()
        return File("${context.filesDir.absolutePath}/update/$md5-$updateVersion.apk")
    }

    /**
     * The window is 24*60*60*1000 = 86,400,000 ms. The stored path must equal this file's absolute
     * path exactly, and with no record the result is false.
     */
    fun isRecentDownload(file: File): Boolean {
        val lastSuccessTimestamp = Store.Config.lastDownloadSuccessTimestamp
        return lastSuccessTimestamp?.filePath == file.absolutePath && System.currentTimeMillis() - (lastSuccessTimestamp?.timestamp
            ?: 0) < 24 * 60 * 60 * 1000
    }

    /**
     * Deletes the files inside the update directory but keeps the directory itself.
     */
    fun clearUpdateCache(context: Context) {
        val dir = File("${context.filesDir.absolutePath}/update")
        if (dir.exists()) {
            dir.listFiles()?.forEach {
                it.delete()
            }
        }
    }

    /**
     * Only on API 26 and above. Each call replaces the observer and adds the new one to this
     * activity's lifecycle.
     */
    private fun registerInstallObserver(activity: FragmentActivity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity?.let { it ->
                installPermissionObserver =
                    RequestInstallPermissionObserver(it.activityResultRegistry)
                it.lifecycle.addObserver(this.installPermissionObserver!!)
            }
        }
    }
}

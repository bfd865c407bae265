/*
 * Decides from a remote JSON config whether to ask the user to update, then sends the user to an
 * app store or a website. getRemoteUpdateData and getVersionName feed checkForceUpdate and
 * checkAlertUpdate, which compare versions with compareVersion. Neither shows a dialog directly:
 * both queue it through triggerUpdateDialog, and the queued trigger later calls
 * displayUpdateDialog, whose dismissal reports back to TriggerManager. The dialog's confirm button
 * calls openUpdatePage, which picks a store from ROM checks and findMarketIntent and opens the
 * website when starting an activity throws. The last prompt time, version and cancel flag persist
 * in Store.Config.
 */
package com.galtefen.android.xike.tool.update

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.talreto.common.android.lib.widget.CommonDialog
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.tool.trigger.Trigger

import shared.app.base.core.databinding.DialogCheckUpdateBinding
import shared.app.base.core.util.RomUtil
import shared.app.base.core.util.trigger.TriggerManager
import shared.config.remote.center.client.RemoteConfigCenter

import java.text.SimpleDateFormat
import java.util.Locale

object CheckUpdateHelper {

    private const val TAG = "CheckUpdateHelper"

    /**
     * Compares dot-separated versions part by part, padding the shorter one with "0": "1.2"
     * against "1.2.0" gives 0, and "1.10" against "1.9" is positive. A part that is not an integer
     * on either side is compared as text, so "2a" against "2" is positive.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "0" }
            val y = pb.getOrElse(i) { "0" }
            val nx = x.toIntOrNull()
            val ny = y.toIntOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Returns true only when a forced-update dialog was queued. Versions are compared dot-separated
     * component by component, numerically: current "1.2.0" against force "1.3.0" is negative, so the
     * dialog is queued. A blank local version or empty force version skips the check.
     */
    fun checkForceUpdate(activity: FragmentActivity): Boolean {
        val currentVersion = getVersionName(MainApplication.instance.packageName)
        val updateData = getRemoteUpdateData()
        // getVersionName yields "" when the package lookup fails, which counts as blank here and
        // skips the check.
        if (updateData != null && !currentVersion.isNullOrBlank() && !updateData.forceUpdateVersion.isNullOrEmpty()
            && compareVersion(currentVersion, updateData.forceUpdateVersion) < 0
        ) {
            val updateDescription = updateData.forceUpdateDescription
            triggerUpdateDialog(
                activity = activity,
                forceUpdate = true,
                updateInfo = updateDescription ?: ""
            )
            return true
        }
        return false
    }


    /**
     * 检查更新弹窗提示
     */
    fun checkAlertUpdate(activity: FragmentActivity?, isCheckForce: Boolean): Boolean {
        val currentVersion = getVersionName(MainApplication.instance.packageName)
        val remoteUpdateData = getRemoteUpdateData()
        if (remoteUpdateData != null && !currentVersion.isNullOrBlank()) {
            val alertVersionString = remoteUpdateData.alertVersion
            val updateForceVersionString = remoteUpdateData.forceUpdateVersion

            // 当前版本低于 updateForceVersionString 时，弹出强制更新弹窗
            if (!updateForceVersionString.isNullOrEmpty() &&
                compareVersion(currentVersion, updateForceVersionString) < 0) {
                // With a null activity nothing is queued. This branch shows alertDescription, and
                // it returns false even after queueing, so callers get false both here and when
                // nothing happens.
                activity?.apply {
                    triggerUpdateDialog(this, true,
                        remoteUpdateData.alertDescription ?: "")
                }
                return false
            }

            // 先判断上次取消升级的版本和这次提示的版本
            val lastCheckVersionString = Store.Config.lastCheckVersion ?: "0"
            // First-run defaults are version "0", not cancelled, and time 0. A time of 0 formats
            // to the epoch day, which is earlier than today, so the daily check passes.
            val checkCancelStatus = Store.Config.isCheckCancel ?: false
            val lastCheckTime = Store.Config.lastCheckTime ?: 0L
            // Both dates use the same yyyy-MM-dd pattern, so their strings sort lexically in date
            // order for the >= comparison below.
            val lastCheckDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(lastCheckTime)
            val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())
            UtilLog.d(TAG, "lastCheckTime:$lastCheckTime,lastCheckVersion:$lastCheckVersionString,checkCancelStatus:$checkCancelStatus")
            // The prompt is throttled only when isCheckForce is set. It is skipped if the user
            // cancelled this same alert version, or if a prompt was already recorded today or on a
            // later date.
            if (isCheckForce) {
                if (lastCheckVersionString == alertVersionString && checkCancelStatus) {
                    return false
                }
                if (lastCheckDate >= currentDate) {
                    return false
                }
            }
            // 提示更新
            remoteUpdateData.alertVersion?.apply {
                // Prompts only when the remote alert version is newer than the current one, e.g.
                // alert "1.3" over current "1.2.9".
                if (this.isNotEmpty() && compareVersion(this, currentVersion) > 0) {
                    activity?.apply {
                        triggerUpdateDialog(this, false,
                            remoteUpdateData.alertDescription ?: "")
                    }
                    //提示过一次后，记录
                    Store.Config.lastCheckTime = System.currentTimeMillis()
                    // These writes run even when activity is null and no dialog was queued. They
                    // also reset the cancel flag, so the throttle above starts over for this
                    // version.
                    Store.Config.lastCheckVersion = alertVersionString
                    Store.Config.isCheckCancel = false
                    return true
                }
            }
        }
        return false
    }

    private fun displayUpdateDialog(activity: FragmentActivity, updateInfo: String, forceUpdate: Boolean) {
        val tempBind = DialogCheckUpdateBinding.inflate(LayoutInflater.from(activity))
        // Semicolons become line breaks, so "a;b" shows as "a;" and "b" on two lines.
        tempBind.tvContent.text = updateInfo.replace(";", ";\n")
        tempBind.btnCancel.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        val binding = tempBind
        val dialog = CommonDialog.newInstance(
            binding.root,
            cancelable = true
        )
        // btnCancel is hidden for a forced update and otherwise just closes the dialog. Its forced
        // branch, which finishes the activity, is reached through btnClose.
        val btnUpdate = binding.btnCancel
        btnUpdate.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        btnUpdate.text = UtilResource.getString(2131820842)
        btnUpdate.setOnClickListener {
            if (forceUpdate) {
                activity.finish()
            } else {
                dialog.dismiss()
            }
        }

        val btnLater = binding.btnConfirm
        btnLater.text = UtilResource.getString(2131820843)
        // For a forced update the dialog stays open after the store is opened. For an optional one
        // it closes first.
        btnLater.setOnClickListener {
            if (!forceUpdate) {
                dialog.dismiss()
            }
            openUpdatePage()
        }

        // Close delegates to btnUpdate, so closing a forced dialog finishes the activity even
        // though that button is hidden.
        binding.btnClose.setOnClickListener {
            btnUpdate.performClick()
        }
        // Every dismissal tells TriggerManager the current trigger is done.
        dialog.setDisMissListener {
            TriggerManager.onCurrentTriggerFinished()
        }
        // The cancel listener is attached to the inner dialog in the show callback. Cancelling a
        // forced dialog finishes the activity.
        dialog.setDialogShowCallback {
            dialog.dialog?.setOnCancelListener {
                if (forceUpdate) {
                    activity.finish()
                }
            }
        }
        dialog.showSafe(activity.supportFragmentManager, "")
    }


    /**
     * 从应用市场打开更新页面
     *
     * @param packageName
     */
    fun openAppStore(packageName: String) {
        // Does nothing when no store intent is found. Unlike openUpdatePage, it has no website
        // fallback.
        findMarketIntent(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.instance.startActivity(this)
        }
    }

    /**
     * 打开官网
     */
    fun openWebsite() {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://app-site.example/")
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.instance.startActivity(this)
        }
    }

    fun openQqMarket(packageName: String) {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent()
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Pinned to a fixed downloader package. If that package is missing, startActivity throws
        // and openUpdatePage falls back to openWebsite.
        intent.setPackage("com.tencent.android.qqdownloader")
        MainApplication.instance.startActivity(intent)
    }

    fun openUpdatePage() {
        try {
            when {
                // On the ROMs checked here, the store comes from findMarketIntent. Every other
                // device goes straight to the fixed downloader package.
                RomUtil.isXiaomiRom() || RomUtil.isHuaweiRom() || RomUtil.isHonorRom() || RomUtil.isOppoRom() || RomUtil.isVivoRom() -> {
                    openAppStore(MainApplication.instance.packageName)
                }
                else -> {
                    openQqMarket(MainApplication.instance.packageName)
                }
            }
        } catch (e: Exception) {
            // Any exception from resolving or starting an activity lands here, and the website
            // opens instead. openWebsite itself is not guarded.
            UtilLog.d(TAG, e.message)
            openWebsite()
        }
    }

    fun getRemoteUpdateData(): UpdateData? {
        // Reads the "AppVersion"/"AppVersionAndroid" entry with an empty default. A blank value
        // means there is no update data.
        val jsonString = RemoteConfigCenter.getInstance().getString(
            "AppVersion",
            "AppVersionAndroid",
            ""
        )
        if (jsonString.isNullOrBlank()) {
            UtilLog.d(TAG, "remote version empty")
            return null
        }
        var updateData: UpdateData? = null
        try {
            // A parse failure is printed and swallowed, leaving null, so callers treat bad JSON
            // like missing config.
            updateData =  UtilGson.fromJson(
                jsonString, UpdateData::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return updateData
    }

    /**
     * 获取包版本号
     */
    fun getVersionName(packageName: String?): String? {
        // Returns "" for a blank name or an uninstalled package, and null if the package reports
        // no versionName.
        var versionName: String? = ""
        if (packageName.isNullOrBlank()) return versionName
        try {
            val packageManager: PackageManager =
                MainApplication.instance.packageManager
            val packageInfo: PackageInfo? =
                packageManager.getPackageInfo(packageName, 0)
            if (packageInfo != null) {
                versionName = packageInfo.versionName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 查询能处理该 Intent 的程序数量
     *
     * @param intent Intent
     * @return 处理程序数量
     */
    fun countIntentHandlers(intent: Intent): Int {
        return MainApplication.instance.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        ).size
    }

    /**
     * 华为商店
     * @param packageName String
     * @return Intent?
     */
    fun getHuaweiMarketIntent(packageName: String): Intent? {
        Intent("com.huawei.appmarket.intent.action.AppDetail")
            .apply {
                setPackage("com.huawei.appmarket")
                putExtra("APP_PACKAGENAME", packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This return leaves the whole function, not just apply. The intent comes back
                // only when at least one activity resolves it, otherwise null.
                return if (countIntentHandlers(this) <= 0) {
                    null
                } else {
                    this
                }
            }
    }

    /**
     * 优先打开系统应用商店
     *
     * @param packageName String
     * @return Intent?
     */
    fun findMarketIntent(packageName: String, allowGoogleMarket: Boolean = false): Intent? {
        if (RomUtil.isHuaweiRom() || RomUtil.isHonorRom()) {
            // On these ROMs, a resolvable vendor store intent wins outright.
            getHuaweiMarketIntent(packageName)?.let { return it }
        }
        val uri = Uri.parse("market://details?id=$packageName")
        // This one intent object is reused and changed by every setPackage call below.
        val intent = Intent()
        var googlePlayIntent: Intent? = null
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val list = MainApplication.instance
            .packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (!list.isNullOrEmpty()) {
            // The first handler that is a system app and is not com.android.vending is returned at
            // once. com.android.vending is only remembered, so handlers [com.android.vending, a
            // system store] return the system store.
            for (info in list) {
                when (info.activityInfo.packageName) {
                    "com.android.vending" -> {
                        intent.setPackage("com.android.vending")
                        googlePlayIntent = intent
                    }
                    else -> {
                        if (isSystemApp(info.activityInfo.packageName)) {
                            intent.setPackage(info.activityInfo.packageName)
                            return intent
                        }
                    }
                }
            }
            // With no system store found, the intent stays pinned to com.android.vending only if
            // allowGoogleMarket is set and that package was seen. Otherwise it is re-pinned to the
            // fixed downloader package.
            return if (allowGoogleMarket && googlePlayIntent != null) {
                intent
            } else {
                intent.setPackage("com.tencent.android.qqdownloader")
                intent
            }
        } else {
            UtilLog.e(TAG, "No app store!")
        }

        return null
    }

    /**
     * 判断是否是系统应用
     * @param packageName String?
     * @return Boolean
     */
    fun isSystemApp(packageName: String?): Boolean {
        var isSystemApp = false
        if (packageName.isNullOrBlank()) return false
        try {
            val packageManager: PackageManager =
                MainApplication.instance.packageManager
            val applicationInfo: ApplicationInfo =
                packageManager.getApplicationInfo(packageName, 0)
            // A set FLAG_SYSTEM bit means a system app. A missing package is printed and the
            // result stays false.
            isSystemApp = applicationInfo.flags.and(ApplicationInfo.FLAG_SYSTEM) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return isSystemApp
    }

    /**
     * 通过 Trigger 弹出更新弹窗
     * @param forceUpdate Boolean
     * @param updateInfo String
     */
    fun triggerUpdateDialog(
        activity: FragmentActivity?, forceUpdate: Boolean, updateInfo: String
    ) {
        // Queued as a one-shot trigger with priority 9, and Trigger.compareTo sorts higher
        // priorities first. The name "forceUpdate" is also used for optional prompts, and a null
        // activity makes the callback a no-op.
        TriggerManager.addTrigger(
                Trigger(
                    "forceUpdate",
                    oneShot = true,
                    priority = 9
                ) {
                    activity?.apply {
                        CheckUpdateHelper.displayUpdateDialog(
                            this,
                            updateInfo,
                            forceUpdate
                        )
                    }
                })
    }
}

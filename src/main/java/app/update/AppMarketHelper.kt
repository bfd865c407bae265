package app.update

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import app.util2.RomUtils
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.R
import java.io.File

object AppMarketHelper {

    private const val HUAWEI_MARKET = "com.huawei.appmarket"
    private const val QQ_DOWNLOADER = "com.tencent.android.qqdownloader"
    private const val VENDING = "com.android.vending"

    /**
     * @param preferVending 是否优先 Google Play
     */
    fun buildMarketIntent(appId: String, preferVending: Boolean = false): Intent? {
        if ((RomUtils.isHuawei() || RomUtils.isHonor())) {
            val intent = buildHuaweiIntent(appId)
            if (intent != null) {
                return intent
            }
        }
        val sb = StringBuilder().apply {
            append("market://details?id=")
            append(appId)
        }
        val uri = Uri.parse(sb.toString())
        val intent = Intent()
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val vendingResolved = MainApplication.instance.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return if (vendingResolved.isNullOrEmpty()) {
            UtilLog.e("AppMarketHelper", "No app store!")
            null
        } else {
            var vendingIntent: Intent? = null
            vendingResolved.forEach {
                val packageName = it.activityInfo.packageName
                if (VENDING == packageName) {
                    intent.setPackage(VENDING)
                    vendingIntent = intent
                } else if (isSystemApp(packageName)) {
                    intent.setPackage(packageName)
                    return intent
                }
            }
            if (preferVending && null != vendingIntent) {
                vendingIntent
            } else {
                intent.setPackage(QQ_DOWNLOADER)
                intent
            }
        }
    }

    /**
     * Counts activities in the default category that match the intent. A result of 0 means
     * startActivity would find no target.
     */
    fun countActivities(intent: Intent): Int {
        val list = MainApplication.instance.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size
    }

    /**
     * 华为市场跳转，无可处理的页面时返回 null。
     */
    fun buildHuaweiIntent(packageName: String): Intent? {
        val intent = Intent("com.huawei.appmarket.intent.action.AppDetail")
        intent.setPackage(HUAWEI_MARKET)
        intent.putExtra("APP_PACKAGENAME", packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return if (countActivities(intent) <= 0) {
            null
        } else {
            intent
        }
    }

    fun getApkUri(file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(MainApplication.instance, "com.exampleapp.android.app.provider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * 安装 Apk，支持 Android 7.0 以后。
     */
    fun buildInstallIntent(apkFile: File): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(getApkUri(apkFile), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Lets the installer read the content URI from getApkUri, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    /**
     * 跳转到应用市场详情页。
     */
    fun openMarketDetail(pkgName: String) {
        val intent = buildMarketIntent(pkgName)
        // Nothing is launched when buildMarketIntent returns null. startActivity can still throw
        // when the chosen package has no matching activity, and openSelfMarketPage catches that.
        intent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.instance.startActivity(it)
        }
    }

    fun openWebsite() {
        val url = "https://www.exampleapp.example/"
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            MainApplication.instance.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(MainApplication.instance, UtilResource.getString(R.string.open_page_failed), Toast.LENGTH_SHORT)
                .show()
        }
    }


    fun openInQqDownloader(pkgName: String) {
        val sb = StringBuilder().apply {
            append("market://details?id=")
            append(pkgName)
        }
        val uri = Uri.parse(sb.toString())
        val intent = Intent()
        intent.data = uri
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Explicit package: if QQ_DOWNLOADER is not installed, startActivity throws
        // ActivityNotFoundException, which is left for the caller.
        intent.setPackage(QQ_DOWNLOADER)
        MainApplication.instance.startActivity(intent)
    }

    /**
     * True only when the package is installed and has FLAG_SYSTEM. Blank names and unknown
     * packages give false.
     */
    fun isSystemApp(pkgName: String?): Boolean {
        if (pkgName.isNullOrBlank()) {
            return false
        }
        var isSystem = false
        try {
            val packageManager = MainApplication.instance.packageManager
            val applicationInfo = packageManager.getApplicationInfo(pkgName, 0)
            isSystem = (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return isSystem
    }

    /**
     * 跳转到自身所在的应用市场页面。
     */
    fun openSelfMarketPage() {
        // Any exception from the store launch, such as a missing target activity, sends the user
        // to the website instead.
        try {
            if (RomUtils.isXiaomi() || RomUtils.isHuawei() || RomUtils.isHonor() || RomUtils.isOppo() ||
                RomUtils.isVivo() || RomUtils.isMeizu()
            ) {
                openMarketDetail(MainApplication.instance.packageName)
            } else {
                openInQqDownloader(MainApplication.instance.packageName)
            }
        } catch (e: Exception) {
            UtilLog.d("AppMarketHelper", e.message)
            openWebsite()
        }
    }

}

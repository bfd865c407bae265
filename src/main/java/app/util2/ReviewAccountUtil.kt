/*
 * Decides whether the current account is a market review account. It reads a JSON config value and
 * checks the account id against its uidList, and returns false in mode zero or in the dev
 * environment before reading anything.
 */
package app.util2

import com.talreto.common.android.lib.util.UtilGson
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.info.MarkerReviewAccountInfo
import app.abtest.ConfigCenter
import app.account.AccountManager

/**
 * 判断当前账号是否为市场审核账号
 */
object ReviewAccountUtil {
    fun isMarketReviewAccount(): Boolean {
        if (RunMode.isModeZero()
            || MainApplication.instance.isDevEnvironment()) {
            return false
        }
        val jsonStr = ConfigCenter.getInstance().getStringOrDefault(
            "AppVersion",
            "MarketReviewAccountAndroid", "")
        // A null config value makes !! throw, and bad JSON makes parsing throw; runCatching
        // catches both, so either case ends in false.
        runCatching {
            val marketReviewAccountInfo = UtilGson.fromJson(jsonStr!!, MarkerReviewAccountInfo::class.java)
            marketReviewAccountInfo?.let {
                if (!it.uidList.isNullOrEmpty()) {
                    return it.uidList.contains(AccountManager.instance.getCurrentAccountId().toString())
                }
            }
        }.onFailure {
            it.printStackTrace()
        }
        return false
    }
}

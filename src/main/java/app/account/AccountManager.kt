package app.account

import android.content.Context
import android.content.Intent
import com.galtefen.android.account.Account
import com.galtefen.android.account.BasicInfo
import com.galtefen.android.account.ThirdPartyUserInfo

object AccountManager {

    var currentAccount: Account? = null

    /**
     * Falls back to 0 when no account is held, so check isLoggedIn() before treating 0 as a real
     * id.
     */
    val currentAccountId: Long
        get() = currentAccount?.id ?: 0L

    fun isLoggedIn(): Boolean = currentAccount != null

    fun isOperator(): Boolean = currentAccount?.isOperator ?: false

    fun isPreviewModeEnabled(): Boolean = currentAccount?.isPreviewModeEnabled ?: false

    fun logout() {
        currentAccount = null
        AccountStorage.write("current_account", "")
    }

    fun sendAccountChangeBroadcast(context: Context) {
        context.sendBroadcast(Intent("account_change_event"))
    }

    fun loadAccount() {
        currentAccount = AccountStorage.read("current_account", Account::class.java)
    }

    /**
     * Does nothing when no account is held, leaving the stored copy as it was.
     */
    fun saveAccount() {
        currentAccount?.let { AccountStorage.write("current_account", it) }
    }

    fun updateBindStatus(bindStatus: List<ThirdPartyUserInfo>?, refresh: Boolean) {
        val account = currentAccount ?: return

        account.basicInfo?.bindStatus = bindStatus
    }

    fun createAccount(basicInfo: BasicInfo) {
        currentAccount = Account(basicInfo.uid, basicInfo.mPhone, basicInfo = basicInfo)
    }

    /**
     * Runs after currentAccount is set to null, so the stored account replaces it before any
     * caller reads it.
     */
    init {
        loadAccount()
    }
}

/*
 * Holds the signed-in account in memory and mirrors it to AccountStorage under the
 * "current_account" key. The init block loads the stored account on first access to the object, so
 * every accessor sees the persisted value from the start. saveBasicInfo builds a new Account from
 * a BasicInfo and writes it back, while logout clears memory and overwrites the stored entry with
 * an empty string. The many getters all read the same currentAccount field under different names.
 */
package app.account

import android.content.Context
import android.content.Intent
import com.galtefen.android.account.Account
import com.galtefen.android.account.BasicInfo
import com.galtefen.android.account.ThirdPartyUserInfo

object AccountManager {

    /** Callers written for a singleton accessor (`instance`, Java `Companion`) reach the object itself. */
    val instance: AccountManager get() = this
    @JvmField val Companion: AccountManager = this

    var currentAccount: Account? = null

    @JvmName("currentAccountValue") fun getCurrentAccount(): Account? = currentAccount
    @JvmName("currentAccountIdValue") fun getCurrentAccountId(): Long = currentAccountId
    fun getAccount(): Account? = currentAccount
    fun currentUser(): Account? = currentAccount
    @get:JvmName("loggedIn") val isLoggedIn: Boolean get() = isLoggedIn()

    /**
     * Falls back to 0 when no account is loaded, so callers cannot tell an absent account from an
     * id of 0 by this value alone.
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

    fun saveAccount() {
        currentAccount?.let { AccountStorage.write("current_account", it) }
    }

    fun updateBindStatus(bindStatus: List<ThirdPartyUserInfo>?, refresh: Boolean) {
        val account = currentAccount ?: return

        // Changes only the in-memory account, and nothing changes if basicInfo is null;
        // saveAccount must be called for the change to reach storage.
        account.basicInfo?.bindStatus = bindStatus
    }

    fun saveBasicInfo(basicInfo: BasicInfo) {
        createAccount(basicInfo)
        saveAccount()
    }

    fun createAccount(basicInfo: BasicInfo) {
        currentAccount = Account(basicInfo.uid, basicInfo.mPhone, basicInfo = basicInfo)
    }

    /**
     * Runs once, when the object is first touched, so the stored account is already in memory
     * before any getter returns.
     */
    init {
        loadAccount()
    }
}

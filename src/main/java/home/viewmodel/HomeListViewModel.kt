/*
 * Holds home-list state that survives configuration changes. initSession logs the account out,
 * then broadcasts the account change with the application context.
 */
package home.viewmodel

import androidx.lifecycle.ViewModel
import app.account.AccountManager
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.model.info.QueryUserListInfo

class HomeListViewModel : ViewModel() {
    var userListInfo: QueryUserListInfo? = null
    var loginType: Int = 6
    var selectedIndex = -1

    fun initSession() {
        //退出登录
        val accountManager = AccountManager
        accountManager.logout()
        accountManager.sendAccountChangeBroadcast(MainApplication.getAppContext())
    }

    companion object
}

/*
 * Connects the login library to the app. createConfigProvider registers, once, an HttpClient on
 * LoginManager whose get and post delegate to a LoginSigner. It then returns a RiskInfoModel built
 * from the run mode, device token, QHttpClient settings and current account id, with isDebug and
 * isOnline always opposite. createLoginCallback returns an UpdateAccountCallback that turns login
 * results into AccountManager state and account-change broadcasts. The signer field is the only
 * shared state, and its null check limits registration to the first call.
 */
package k.y.a.e.g.e.loginconfig

import com.talreto.common.android.lib.network.QHttpClient
import com.talreto.common.android.lib.util.UtilLog
import com.galtefen.android.account.BasicInfo
import com.galtefen.android.account.ThirdPartyUserInfo
import com.galtefen.android.xike.MainApplication
import com.galtefen.android.xike.container.login.loginconfig.LoginConfigProviderImpl
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.base.LoginException
import com.ximalaya.ting.android.loginservice.model.BindStatus

import app.account.AccountManager
import app.login.callback.UpdateAccountCallback
import app.login.model.RiskInfoModel
import app.startup2.HttpClientStartup
import app.util2.RunMode
import app.login.core.LoginConstants
import app.login.core.LoginManager
import k.d0.d.a.login.callback.HttpClient

/**
 * Callers use LoginConfig.createConfigProvider() and LoginConfig.createLoginCallback().
 */
object LoginConfig {

/**
 * Null until the first createConfigProvider call and never cleared afterwards, so the provider is
 * set on LoginManager only once.
 */
private var signer: LoginSigner? = null

fun createConfigProvider(): RiskInfoModel {
    if (signer == null) {
        signer = LoginConfigProviderImpl(MainApplication.getApplication())
        // Requests the login library makes through this client are handed to the signer. The safe
        // calls return null instead of throwing if signer is null.
        LoginManager.getInstance().setProvider(MainApplication.getApplication(), object : HttpClient {
            @Throws(LoginException::class)
            override fun get(s: String, map: Map<String, String>?): String? {
                return signer?.signGet(s, map)
            }

            override fun getContext(): MainApplication {
                return MainApplication.getApplication()
            }

            @Throws(LoginException::class)
            override fun post(s: String, map: Map<String, String>?): String? {
                return signer?.signPost(s, map)
            }

        })
    }

    // Built anew on every call, so the account and headers are read at that moment.
    return RiskInfoModel(
        application = MainApplication.getApplication(),
        isDebug = !RunMode.isModeOne(),
        deviceId = MainApplication.getApplication().getDeviceToken(),
        isOnline = RunMode.isModeOne(),
        okHttpClient = QHttpClient.getHttpClient(),
        commonCookies = QHttpClient.getCookie(),
        userAgent = QHttpClient.getUserAgent(),
        userId = AccountManager.currentAccountId,
    )
}

fun createLoginCallback(): UpdateAccountCallback {
    return object : UpdateAccountCallback {
        /**
         * Whatever b is, bind info is cleared by passing null to updateBindStatus and a change is
         * broadcast; b is only logged.
         */
        override fun onLoadingChanged(b: Boolean) {
            UtilLog.d("LoginConfig", "reset3rdBindInfo $b")
            AccountManager.updateBindStatus(null, true)
            AccountManager.sendAccountChangeBroadcast(MainApplication.getApplication())
        }

        override fun onUpdateSuccess(loginInfoModelNew: LoginInfoModelNew?) {
            UtilLog.d("LoginConfig", "updateAccountInfo $loginInfoModelNew")
            // A null model leaves the account untouched. The last BasicInfo argument negates
            // toSetPwd, so toSetPwd = true passes false.
            if (loginInfoModelNew != null) {
                val accountInfo = BasicInfo(
                    loginInfoModelNew.uid,
                    loginInfoModelNew.mobileMask,
                    loginInfoModelNew.token,
                    !loginInfoModelNew.toSetPwd
                )
                AccountManager.createAccount(accountInfo)

                // Runs after createAccount, so the client is rebuilt once the new account is
                // stored.
                HttpClientStartup.initHttpClient(MainApplication.getApplication())
            }
        }

        override fun onBindStatusUpdated(bindStatusList: List<BindStatus>, b: Boolean) {
            UtilLog.d("LoginConfig", "updateThirdPartyUserInfo $b ${bindStatusList.size}")
            val thirdPartyUserInfoList = ArrayList<ThirdPartyUserInfo>()
            for (status in bindStatusList) {
                val info = ThirdPartyUserInfo()
                info.thirdpartyName = status.thirdpartyName
                info.thirdpartyNickname = status.thirdpartyNickname
                // Exact, case-sensitive name match: two names map through
                // LoginConstants.mapThirdPartyId with 4 and 2, one is fixed at 1, and any other
                // gets -1. An empty list still stores an empty list and broadcasts.
                info.thirdpartyId = when (status.thirdpartyName) {
                    "weixin" -> LoginConstants.mapThirdPartyId(4)
                    "qzone" -> LoginConstants.mapThirdPartyId(2)
                    "tSina" -> 1
                    else -> -1
                }
                thirdPartyUserInfoList.add(info)
            }
            AccountManager.updateBindStatus(thirdPartyUserInfoList, true)
            AccountManager.sendAccountChangeBroadcast(MainApplication.getApplication())
        }

        /**
         * Only logs; no account state changes here.
         */
        override fun onUpdateFinished() {
            UtilLog.d("LoginConfig", "addDefaultChild")
        }
    }
}
}

/*
 * Reports login and account-choice events. Two helpers turn a User's camp list into a "1" or "0"
 * flag by looking for a camp with a given businessType. trackAccountChoiceButtonClick uses these
 * flags to compare the chosen account with the one AccountManager reports as current. The
 * remaining functions each send one event, and trackAuthPageOpened, like
 * GeneralTracker.trackClick, reuses the one-key login senders with fixed page names.
 */
package app.analytics

import app.account.AccountManager
import app.trace.view.TraceApi
import com.galtefen.android.xike.model.info.User

object LoginTracker {

/**
 * When camps is null, the safe call skips firstOrNull and the flag is "0"; a user with several
 * matching camps still gives "1". businessType is compared as the string "4".
 */
fun getScCampFlag(user: User): String {
    val scCamp = user.camps?.firstOrNull {
        it.businessType == "4"
    }
    return if (scCamp == null) "0" else "1"
}

fun getXgnCampFlag(user: User): String {
    val xgnCamp = user.camps?.firstOrNull {
        it.businessType == "11"
    }
    return if (xgnCamp == null) "0" else "1"
}

/**
 * 选择账号页区域曝光
 */
fun trackAccountChoiceExposed() {
    TraceApi.EventBuilder()
        .forPageView(39477, "账号选择页曝光")
        .addParam("currPage", "accountChoicePage")
        .addParam("metaName", "xkAccountChoicePageExposed")
        .send()
}

/**
 * 选择账号页-切换账号按钮点击
 */
fun trackAccountChoiceButtonClick(
    choice: String,
    selectedUid: String?,
    list: List<User>?
) {
    // If list is null, or no user has a uid equal to selectedUid, the function returns without
    // sending anything.
    val selectedUser = list?.find { it.uid == selectedUid } ?: return
    // The current account id is turned into a string before it is compared with uid. With no
    // current account the comparison is against null, so normally no user matches and nothing is
    // sent.
    val activeUser = list.find {
        it.uid == AccountManager.currentAccount?.id?.toString()
    } ?: return
    // The flags are computed only once both users are found. For example, choosing an account with
    // an SC camp while the active one has none sends selectSC "1" and nowSC "0".
    val selectSC = getScCampFlag(selectedUser)
    val selectXGN = getXgnCampFlag(selectedUser)
    val nowSC = getScCampFlag(activeUser)
    val nowXGN = getXgnCampFlag(activeUser)

    TraceApi.EventBuilder()
        .forClick(39479)
        .addParam("accountChoice", choice)
        .addParam("metaName", "xkAccountChoiceButtonClick")
        .addParam("currPage", "AccountChoicePage")
        .addParam("selectSC", selectSC)
        .addParam("selectXGN", selectXGN)
        .addParam("nowSC", nowSC)
        .addParam("nowXGN", nowXGN)
        .send()
}

/**
 * 一键登录页-点击
 */
fun trackOneKeyLoginClick(pageName: String, buttonName: String) {
    TraceApi.EventBuilder()
        .forClick(57431)
        .addParam("pageName", pageName)
        .addParam("buttonName", buttonName)
        .addParam("currPage", "一键登录页")
        .send()
}

/**
 * 一键登录页-曝光
 */
fun trackOneKeyLoginExploreView(pageName: String, buttonName: String) {
    TraceApi.EventBuilder()
        .setMetaId(57432)
        .setEventType("slipPage")
        .addParam("pageName", pageName)
        .addParam("buttonName", buttonName)
        .addParam("currPage", "一键登录页")
        .addParam("exploreType", "一键登录页")
        .send()
}

/**
 * failMessage may be null and is passed through unchanged.
 */
fun trackLoginFail(loginMethod: String, failMessage: String?) {
    TraceApi.EventBuilder()
        .setMetaId(35032)
        .setEventType("others")
        .addParam("loginMethod", loginMethod)
        .addParam("failMessage", failMessage)
        .addParam("metaName", "xkLoginFail")
        .send()
}

/**
 * 登录成功
 */
fun trackLoginSuccess(loginMethod: String, isRegister: Boolean) {
    TraceApi.EventBuilder()
        .setMetaId(35030)
        .setEventType("others")
        .addParam("loginMethod", loginMethod)
        .addParam("metaName", "xkLoginSuccess")
        .addParam("isRegister", if (isRegister) "1" else "0")
        .send()
}

/**
 * 一键登录授权页打开：一键登录页曝光
 */
fun trackAuthPageOpened() {
    // Opening the authorization page is recorded as the one-key login exposure, with an empty
    // button name.
    trackOneKeyLoginExploreView("一键登录页", "")
}
}

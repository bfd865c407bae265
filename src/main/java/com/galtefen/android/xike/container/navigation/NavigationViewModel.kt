/*
 * Fetches account-related data through FlowApi and pushes the results into LiveData, the shared
 * StoreManager holders, Store.Config and analytics. Each public method builds a flow, attaches
 * next and error handlers and launches it in viewModelScope, so the work is tied to this
 * ViewModel's lifetime. getUserBenefit and getUserInfo return at once when no account is logged
 * in. getUserBenefit passes the benefit payload to applyBenefits, which reduces the VIP and camp
 * entries to three level strings and publishes them to the store and to analytics.
 */
package com.galtefen.android.xike.container.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountManager
import app.analytics.logUserLessonType
import app.startup2.AnalyticsStartup
import app.startup2.BuglyStartup
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.doOnComplete
import com.talreto.common.android.lib.util.doOnError
import com.talreto.common.android.lib.util.doOnNext
import com.galtefen.android.xike.model.Store
import com.galtefen.android.xike.model.StoreManager
import com.galtefen.android.xike.model.info.BenefitsData
import com.galtefen.android.xike.model.info.CampOrders
import com.galtefen.android.xike.model.info.ResourceInfoBean
import com.galtefen.android.xike.model.info.UserLessonLevel
import com.galtefen.android.xike.model.info.VipBenefit
import com.galtefen.android.xike.network.FlowApi
import kotlinx.coroutines.flow.launchIn
import org.json.JSONObject

class NavigationViewModel : ViewModel() {

    companion object {
        private const val TAG = "NavigationViewModel"
    }

    /**
     * Receives the jump flag fetched by getIsJumpToLessonPage.
     */
    val jumpLesson = MutableLiveData<Boolean>()

    fun getIsJumpToLessonPage() {
        FlowApi.getIsJumpLessonPage()
            .doOnNext {
                // A missing data object or flag counts as false, and the value is saved in
                // Store.Config before the LiveData is updated.
                val jump = it.data?.jumpLesson ?: false
                Store.Config.setJumpLesson(jump)
                jumpLesson.value = it.data?.jumpLesson ?: false
            }.doOnError {
                UtilLog.e(TAG, it)
            }.launchIn(viewModelScope).start()
    }

    // "2" if any order belongs to the long-term group, "1" for other orders, "0" for none
    private fun campLevel(campOrders: List<CampOrders>?): String {
        if (campOrders.isNullOrEmpty()) return "0"
        // Keeps the highest level seen, so orders [other, long-term, other] move level 0→1→2→2 and
        // return "2".
        var level = 0
        campOrders.forEach { order ->
            val nextLevel = if (order.campus == "长期组") 2 else 1
            if (nextLevel > level) {
                level = nextLevel
            }
        }
        return level.toString()
    }

    fun getUserBenefit(
        onSuccess: (BenefitsData) -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ) {
        // When logged out, neither callback is invoked.
        if (!AccountManager.isLoggedIn()) return
        FlowApi.queryUserBenefit()
            .doOnNext {
                // A response with null data calls neither applyBenefits nor onSuccess.
                it.data?.let { benefitsData ->
                    applyBenefits(benefitsData)
                    onSuccess(benefitsData)
                }
            }.doOnError {
                UtilLog.e(TAG, it)
                onError(it)
            }.launchIn(viewModelScope).start()
    }

    fun getUserInfo() {
        if (!AccountManager.isLoggedIn()) return
        FlowApi.getUserInfo()
            .doOnNext {
                // The user is published to the shared store first, and then the same object
                // refreshes the analytics and Bugly user identity.
                it.data?.let { userInfo ->
                    StoreManager.userInfo().value = userInfo
                    AnalyticsStartup.trackEvent(userInfo.userId)
                    AnalyticsStartup.setUserInfo(userInfo)
                    BuglyStartup.refreshUser()
                }
            }.doOnError {
                UtilLog.e(TAG, it)
            }.launchIn(viewModelScope).start()
    }

    private fun findVipBenefit(vipBenefits: List<VipBenefit>?): VipBenefit? {
        if (vipBenefits.isNullOrEmpty()) return null
        // Returns the first entry matching both ids, or null when none matches.
        return vipBenefits.firstOrNull { it.spuId == "1000003" && it.categoryId == "105" }
    }

    private fun applyBenefits(data: BenefitsData) {
        val vipBenefits = data.vipBenefit
        val campBenefits = data.campBenefit
        val vipBenefit = findVipBenefit(vipBenefits)
        // The VIP level stays empty unless the matched entry is effective, and an effective entry
        // with a null level also gives an empty string.
        val vipLevel = if (vipBenefit?.effective == true) vipBenefit.level ?: "" else ""
        var primaryCampLevel = "0"
        var secondaryCampLevel = "0"
        if (!campBenefits.isNullOrEmpty()) {
            // Only business types 4 and 11 are read. If several entries share a type, the last one
            // wins, and a type absent from the list keeps "0".
            campBenefits.forEach {
                val businessType = it.businessType
                val level = campLevel(it.campOrders)
                when (businessType) {
                    4 -> primaryCampLevel = level
                    11 -> secondaryCampLevel = level
                }
            }
        }
        StoreManager.userLessonLevel().value = UserLessonLevel(
            xkctp = vipLevel,
            xksc = primaryCampLevel,
            xkxgn = secondaryCampLevel
        )
        // The same three levels go to analytics as one JSON object, keyed like the UserLessonLevel
        // fields, and then to logUserLessonType.
        JSONObject().apply {
            put("xkxgn", secondaryCampLevel)
            put("xksc", primaryCampLevel)
            put("xkctp", vipLevel)
            AnalyticsStartup.trackJson(this)
        }
        logUserLessonType(
            secondaryCampLevel, primaryCampLevel,vipLevel
        )
    }

    fun queryAddTeacherDialog(
        onSuccess: (ResourceInfoBean?, Int) -> Unit,
        onComplete: () -> Unit
    ) {
        FlowApi.instance.getAddTeacherDialogInfo()
            .doOnNext { it ->
                it.data?.let { info ->
                    val resourceInfos = info.resourceInfos
                    // Only the first resource reaches onSuccess, together with the response's
                    // businessType. Null data or an empty list skips onSuccess.
                    if (!resourceInfos.isNullOrEmpty()) {
                        onSuccess(resourceInfos.getOrNull(0), info.businessType)
                    }
                }
            }.doOnError {
                // Failures are only logged at debug level, and onSuccess is not called.
                UtilLog.d(TAG, "queryAddTeacherDialog $it")
            }
            .doOnComplete {
                onComplete()
            }.launchIn(viewModelScope).start()
    }
}

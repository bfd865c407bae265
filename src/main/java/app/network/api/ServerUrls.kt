/*
 * Builds the web page addresses the app opens, all under one host chosen by RunMode and named by
 * ServerConfig.getDomainName(). Each address is computed once, when the object is first
 * initialized. getHostUrl() re-checks RunMode on every call, but the stored addresses keep the
 * host chosen at that first initialization. The get functions simply return the stored values.
 */
package app.network.api

import app.util2.RunMode
import app.util2.ServerConfig

object ServerUrls {
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: ServerUrls get() = this
    /**
     * Must stay above the URL properties. Object properties initialize in order, and the URL
     * properties call getHostUrl(), which would read null here if these came later.
     */
    private val hostUrl = "https://m." + ServerConfig.getDomainName() + ".com"
    private val testHostUrl = "https://m.test." + ServerConfig.getDomainName() + ".com"
    /**
     * 用户协议、隐私政策、儿童隐私政策
     */
    @get:JvmName("userAgreementUrl") val userAgreementUrl = "${getHostUrl()}/xmkp-fe-service/policy/xike-user-service-agreement"
    @get:JvmName("privacyPolicyUrl") val privacyPolicyUrl = "${getHostUrl()}/xmkp-fe-service/policy/xike-privacy-info-protect-policy"
    @get:JvmName("childPrivacyPolicyUrl") val childPrivacyPolicyUrl = "${getHostUrl()}/xmkp-fe-service/policy/xike-child-person-info-protect-policy"
    @get:JvmName("dsfAgreementUrl") val dsfAgreementUrl = "${getHostUrl()}/gatekeeper/xmkp-xike-h5/pagesOther/pages/agreements/agreements?module=dsfsdk"
    private val sqqxAgreementUrl = "${getHostUrl()}/gatekeeper/xmkp-xike-h5/pagesOther/pages/agreements/agreements?module=sqqx"
    private val spellTogetherUserInfoUrl = "${getHostUrl()}/gatekeeper/xmkp-spell-together/userInfo"
    @get:JvmName("customerServiceUrl") val customerServiceUrl = "${getHostUrl()}/cs-bridge-web/page/contact-cs?systemNum=YOUR_CS_SYSTEM_NUM&_fix_keyboard=1"

    @get:JvmName("logisticsListUrl") val logisticsListUrl = "${getHostUrl()}/gatekeeper/xmkp-qm-common-h5/logistics-list?source=nce&appCode=1"
    @get:JvmName("errorBookUrl") val errorBookUrl = "${getHostUrl()}/gatekeeper/xmkp-xike-h5/pagesStudy/pages/errorBook/errorBook?_bid=11"
    @get:JvmName("redeemCodeUrl") val redeemCodeUrl = "${getHostUrl()}/gatekeeper/xmkp-growth-marketing/redeemCode"

    fun getHostUrl(): String {
        return if (RunMode.isModeZero()) testHostUrl else hostUrl
    }

    fun getCustomerServiceUrl(): String {
        return customerServiceUrl
    }

    fun getErrorBookUrl(): String {
        return errorBookUrl
    }

    // 获取兑换码页面地址
    fun getRedeemCodeUrl(): String {
        return redeemCodeUrl
    }

    fun getLogisticsListUrl(): String {
        return logisticsListUrl
    }

    fun getSqqxAgreementUrl(): String {
        return sqqxAgreementUrl
    }

    fun getPrivacyPolicyUrl(): String {
        return privacyPolicyUrl
    }

    fun getChildPrivacyPolicyUrl(): String {
        return childPrivacyPolicyUrl
    }

    fun getUserAgreementUrl(): String {
        return userAgreementUrl
    }

    fun getDsfAgreementUrl(): String {
        return dsfAgreementUrl
    }

    fun getSpellTogetherUserInfoUrl(): String {
        return spellTogetherUserInfoUrl
    }
}

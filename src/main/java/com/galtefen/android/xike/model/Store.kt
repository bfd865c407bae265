/*
 * Persists app settings as named entries through the UtilSharedPreference property delegate,
 * grouped into nested objects for app configuration, login and policy consent, and player order.
 * Each getter and setter creates a fresh local delegate bound to a key string, so a getter and its
 * setter reach the same entry only because they repeat the same key and default. Nullable inputs
 * are folded to a default before writing. Object values are stored as JSON text via UtilGson, and
 * empty text is read back as null. The property wrappers in Config and Login route every read and
 * write through those same functions, and no call order is required.
 */
package com.galtefen.android.xike.model

import com.talreto.common.android.lib.util.UtilGson
import com.talreto.common.android.lib.util.UtilLog
import com.talreto.common.android.lib.util.UtilSharedPreference
import com.galtefen.android.xike.model.info.Country
import com.galtefen.android.xike.tool.update.DownloadSuccessConfigData
import app.util2.RunMode

/**
 * Store itself holds no instance state, so callers reach Store.Config, Store.Login, Store.Player
 * and the constant directly without constructing a Store.
 */
class Store {
    /**
     * The JvmName annotations rename the property accessors to readX and writeX. Without them, a
     * property such as deviceBuildInfo would compile to getDeviceBuildInfo and setDeviceBuildInfo,
     * which would clash on the JVM with the functions of the same names declared below.
     */
    object Config {
        // Property forms of the getX/setX pairs below, as the callers read and write them.
        @get:JvmName("readDeviceBuildInfo") @set:JvmName("writeDeviceBuildInfo")
        var deviceBuildInfo: DeviceBuildInfo? get() = getDeviceBuildInfo(); set(v) = setDeviceBuildInfo(v)
        @get:JvmName("readCountryInfo") @set:JvmName("writeCountryInfo")
        var countryInfo: Country? get() = getCountryInfo(); set(v) = setCountryInfo(v)
        @get:JvmName("readJumpLesson") @set:JvmName("writeJumpLesson")
        var jumpLesson: Boolean? get() = isJumpLesson(); set(v) = setJumpLesson(v)
        @get:JvmName("readIsCheckCancel") @set:JvmName("writeIsCheckCancel")
        var isCheckCancel: Boolean? get() = isCheckCancel(); set(v) = setCheckCancel(v)
        @get:JvmName("readLastCheckVersion") @set:JvmName("writeLastCheckVersion")
        var lastCheckVersion: String get() = getLastCheckVersion(); set(v) = setLastCheckVersion(v)
        @get:JvmName("readLastCheckTime") @set:JvmName("writeLastCheckTime")
        var lastCheckTime: Long? get() = getLastCheckTime(); set(v) = setLastCheckTime(v)
        @get:JvmName("readLastDownloadSuccessTimestamp") @set:JvmName("writeLastDownloadSuccessTimestamp")
        var lastDownloadSuccessTimestamp: DownloadSuccessConfigData? get() = getLastDownloadSuccessTimestamp(); set(v) = setLastDownloadSuccessTimestamp(v)
        @get:JvmName("readOperationDialogShowedTime") @set:JvmName("writeOperationDialogShowedTime")
        var operationDialogShowedTime: Long get() = getOperationDialogShowedTime(); set(v) = setOperationDialogShowedTime(v)
        @get:JvmName("readRecommendOpen") @set:JvmName("writeRecommendOpen")
        var recommendOpen: Boolean? get() = getRecommendOpen(); set(v) = setRecommendOpen(v)

        /**
         * Unlike the function-local delegates below, this is a delegated property of the object
         * itself, and it passes a third argument to UtilSharedPreference; its default is an empty
         * string.
         */
        internal var h5UrlCache by UtilSharedPreference("h5_url_cache", "", "h5_offline_url_cache")

        /**
         * Defaults to true, so this flag reads as true until something writes false.
         */
        internal var notificationDialogShouldShow by UtilSharedPreference("notification_dialog_open", true)

        /**
         * The default is RunMode.getMode() evaluated at call time, so when no value is stored the
         * result follows the current run mode.
         */
        fun getEnvConfig(): Int? {
            val envConfig by UtilSharedPreference("env_config", RunMode.getMode())
            return envConfig
        }

        fun setEnvConfig(value: Int?) {
            var envConfig by UtilSharedPreference("env_config", RunMode.getMode())
            // A null argument writes the run mode value rather than clearing the entry, so a later
            // getEnvConfig() returns RunMode.getMode() in either case.
            envConfig = value ?: RunMode.getMode()
            UtilLog.d("Store.envConfig", "------set envConfig $envConfig")
        }

        /**
         * Every read also writes a debug log line with the current value.
         */
        fun getLogSwitch(): Boolean {
            val logSwitch by UtilSharedPreference("log_config", false)
            UtilLog.d("Store.logSwitch", "------get logSwitch $logSwitch")
            return logSwitch
        }

        fun setLogSwitch(open: Boolean) {
            var logSwitch by UtilSharedPreference("log_config", false)
            logSwitch = open
            UtilLog.d("Store.logSwitch", "------set logSwitch $logSwitch")
        }

        fun getXLogReportSwitch(): Boolean {
            val swt by UtilSharedPreference("xlog_single_config", false)
            return swt
        }

        fun setXLogReportSwitch(open: Boolean) {
            var swt by UtilSharedPreference("xlog_single_config", false)
            swt = open
            UtilLog.d("Store", "------set single $swt")
        }

        fun getRecommendOpen(): Boolean? {
            val recommendOpen by UtilSharedPreference("recommend_open", true)
            return recommendOpen
        }

        fun isJumpLesson(): Boolean? {
            val isJumpLesson by UtilSharedPreference("jump_lesson_page", false)
            return isJumpLesson
        }

        /**
         * Null is stored as false, so setJumpLesson(null) followed by isJumpLesson() returns
         * false, not null.
         */
        fun setJumpLesson(jumpLessonPage: Boolean?) {
            var isJumpLesson by UtilSharedPreference("jump_lesson_page", false)
            isJumpLesson = jumpLessonPage ?: false
            UtilLog.d("Store.isJumpLesson", "------set isJumpLesson ${getRecommendOpen()}")
        }

        fun setRecommendOpen(open: Boolean?) {
            var recommendOpen by UtilSharedPreference("recommend_open", false)
            recommendOpen = open ?: false
            UtilLog.d("Store.recommendOpen", "------set recommendOpen $recommendOpen")
        }


        fun isCheckCancel(): Boolean? {
            val isCheckCancel by UtilSharedPreference("update_check_cancel", false)
            return isCheckCancel
        }

        fun setCheckCancel(b: Boolean?) {
            var isCheckCancel by UtilSharedPreference("update_check_cancel", false)
            isCheckCancel = b ?: false
            UtilLog.d("Store.isCheckCancel", "------set isCheckCancel $isCheckCancel")
        }

        /**
         * Empty text yields null, and any other text is parsed by UtilGson into DeviceBuildInfo,
         * so a malformed string gets whatever UtilGson.fromJson does with bad input.
         */
        fun getDeviceBuildInfo(): DeviceBuildInfo? {
            val deviceBuildInfo by UtilSharedPreference("device_build_info", "")
            return if (deviceBuildInfo.isNotEmpty()) {
                UtilGson.fromJson(deviceBuildInfo, DeviceBuildInfo::class.java)
            } else {
                null
            }
        }

        fun setDeviceBuildInfo(deviceBuildInfo: DeviceBuildInfo?) {
            var infoString by UtilSharedPreference("device_build_info", "")
            // If UtilGson.toJson returns null, an empty string is written, which
            // getDeviceBuildInfo then maps back to null.
            infoString = UtilGson.toJson(deviceBuildInfo) ?: ""
            UtilLog.d("Store.Login ", "----deviceBuildInfo $infoString")
        }

        /**
         * Returns 0L until setOperationDialogShowedTime has written a value.
         */
        fun getOperationDialogShowedTime(): Long {
            val time by UtilSharedPreference("homepage_operation_dialog", 0L)
            return time
        }

        fun setOperationDialogShowedTime(value: Long) {
            var time by UtilSharedPreference("homepage_operation_dialog", 0L)
            time = value
            UtilLog.d("Store", "------set operationDialogShowedTime $time")
        }

        fun getLastCheckVersion(): String {
            val lastCheckVersion by UtilSharedPreference("last_update_check_version", "")
            return lastCheckVersion
        }

        /**
         * Null is stored as an empty string, the same text as the default, so getLastCheckVersion
         * returns the same result for a cleared version as for one never set.
         */
        fun setLastCheckVersion(type: String?) {
            var lastCheckVersion by UtilSharedPreference("last_update_check_version", "")
            lastCheckVersion = type ?: ""
            UtilLog.d("Store.lastCheckVersion ", "----set lastCheckVersion $lastCheckVersion")
        }

        fun getLastCheckTime(): Long? {
            // The sentinel DEFAULT_LAST_CHECK_TIME (-1) is the delegate default, so this nullable
            // getter hands back -1 rather than null when nothing has been written.
            val lastCheckTime by UtilSharedPreference("last_update_check_time", DEFAULT_LAST_CHECK_TIME)
            return lastCheckTime
        }

        fun setLastCheckTime(value: Long?) {
            var lastCheckTime by UtilSharedPreference("last_update_check_time", DEFAULT_LAST_CHECK_TIME)
            // For example, setLastCheckTime(null) writes -1, and getLastCheckTime() then returns
            // -1, so callers test against DEFAULT_LAST_CHECK_TIME rather than null.
            lastCheckTime = value ?: DEFAULT_LAST_CHECK_TIME
            UtilLog.d("Store.lastCheckTime", "------set lastCheckTime $lastCheckTime")
        }

        /**
         * Follows the same rule as getDeviceBuildInfo: empty text gives null and anything else is
         * parsed as a Country.
         */
        fun getCountryInfo(): Country? {
            val countryInfo by UtilSharedPreference("last_login_country_info", "")
            return if (countryInfo.isNotEmpty()) {
                UtilGson.fromJson(countryInfo, Country::class.java)
            } else {
                null
            }
        }

        fun setCountryInfo(info: Country?) {
            var countryInfo by UtilSharedPreference("last_login_country_info", "")
            // An empty string stands in when UtilGson.toJson yields null, which getCountryInfo
            // reads back as null.
            countryInfo = UtilGson.toJson(info) ?: ""
            UtilLog.d("Store", "----countryInfo $countryInfo")
        }

        /**
         * The entry holds JSON text that is parsed into DownloadSuccessConfigData, and empty text
         * yields null.
         */
        fun getLastDownloadSuccessTimestamp(): DownloadSuccessConfigData? {
            val value by UtilSharedPreference("last_download_apk_success_time", "")
            return if (value.isNotEmpty()) {
                UtilGson.fromJson(value, DownloadSuccessConfigData::class.java)
            } else {
                null
            }
        }

        /**
         * Stores the whole object as one JSON string, or empty text when toJson yields null.
         */
        fun setLastDownloadSuccessTimestamp(json: DownloadSuccessConfigData?) {
            var configData by UtilSharedPreference("last_download_apk_success_time", "")
            configData = UtilGson.toJson(json) ?: ""
            UtilLog.d("Store", "----countryInfo ${getCountryInfo()}")
        }

    }


    /**
     * Holds the policy-consent entries and the skip flag, each read and written under its own key
     * with the same null-to-default rule as Config.
     */
    object Login {
        // Property forms of the getX/setX pairs below, as the callers read and write them.
        @get:JvmName("readAgreePolicy") @set:JvmName("writeAgreePolicy")
        var agreePolicy: Boolean? get() = getAgreePolicy(); set(v) = setAgreePolicy(v)
        @get:JvmName("readAppPolicyVersion") @set:JvmName("writeAppPolicyVersion")
        var appPolicyVersion: String get() = getAppPolicyVersion(); set(v) = setAppPolicyVersion(v)
        @get:JvmName("readClickSkip") @set:JvmName("writeClickSkip")
        var clickSkip: Boolean get() = getClickSkip(); set(v) = setClickSkip(v)

        fun getClickSkip(): Boolean {
            val clickSkip by UtilSharedPreference("click_skip", false)
            return clickSkip
        }

        fun setClickSkip(clickSkip: Boolean) {
            var storedClickSkip by UtilSharedPreference("click_skip", false)
            storedClickSkip = clickSkip
            UtilLog.d("Store.clickSkip", "------set clickSkip $storedClickSkip")
        }

        fun getAgreePolicy(): Boolean? {
            val agreePolicy by UtilSharedPreference("policy", false)
            return agreePolicy
        }

        /**
         * A null consent is saved as false, so an unknown answer reads back as not agreed.
         */
        fun setAgreePolicy(b: Boolean?) {
            var agreePolicy by UtilSharedPreference("policy", false)
            agreePolicy = b ?: false
            UtilLog.d("Store.agreePolicy", "------set agreePolicy $agreePolicy")
        }

        fun getAppPolicyVersion(): String {
            val policy by UtilSharedPreference("policy_app_version", "")
            return policy
        }

        /**
         * A null version is saved as empty text, matching the default.
         */
        fun setAppPolicyVersion(s: String?) {
            var policy by UtilSharedPreference("policy_app_version", "")
            policy = s ?: ""
            UtilLog.d("Store.policy", "------set policy $policy")
        }
    }

    /**
     * Kept as a compile-time constant so it can serve both as the delegate default inside Config
     * and as Store.DEFAULT_LAST_CHECK_TIME for callers comparing the stored check time.
     */
    companion object {
        const val DEFAULT_LAST_CHECK_TIME = -1L
    }

    /**
     * Keeps one string entry, "ASC" by default, and builds isOrderAsc and togglePlayOrder on top
     * of getPlayOrder and setPlayOrder.
     */
    object Player {
        fun getPlayOrder(): String {
            val order by UtilSharedPreference("player_play_order", "ASC")
            return order
        }

        /**
         * The value is stored exactly as given, and nothing here restricts it to "ASC" or "DESC".
         */
        fun setPlayOrder(value: String) {
            var order by UtilSharedPreference("player_play_order", "ASC")
            order = value
            UtilLog.d("Store.Player", "------set playOrder $order")
        }

        /**
         * Only the exact text "ASC" counts as ascending, so "asc", "DESC" or any other stored
         * value returns false.
         */
        fun isOrderAsc(): Boolean {
            return getPlayOrder() == "ASC"
        }

        /**
         * Reads and then writes in two steps. From "ASC" it writes "DESC", and from "DESC" or any
         * other stored value, such as "asc", it writes "ASC".
         */
        fun togglePlayOrder() {
            setPlayOrder(if (isOrderAsc()) "DESC" else "ASC")
        }
    }
}


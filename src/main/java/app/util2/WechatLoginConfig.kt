/*
 * Reports whether WeChat login is enabled, read from the WechatLoginEnableAndroid remote config
 * switch, which defaults to true when unset.
 */
package app.util2

import app.abtest.ConfigCenter

object WechatLoginConfig {
    val instance: WechatLoginConfig get() = this
    val isWechatLoginEnabled: Boolean
        get() = ConfigCenter.getInstance().getBooleanOrDefault(
            "AppVersion",
            "WechatLoginEnableAndroid",
            true
        )
}

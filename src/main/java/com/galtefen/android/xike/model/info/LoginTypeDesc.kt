package com.galtefen.android.xike.model.info

/**
 * 登录方式描述值
 */
object LoginTypeDesc {
    //手机号码
    const val TYPE_PHONE = "code_mobile"

    //微信登录
    const val TYPE_WE_CHAT = "thirdparty_weixin"
}

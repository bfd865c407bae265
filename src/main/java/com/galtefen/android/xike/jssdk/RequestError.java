package com.galtefen.android.xike.jssdk;

/**
 * 请求错误
 */
public class RequestError {

    /**
     * 需要跳转登录
     */
    public static final int CODE_GOTO_LOGIN = 50;
}

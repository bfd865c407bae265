package app.login.core;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

import java.util.Map;

import k.d0.d.a.login.callback.HttpClient;
import k.d0.d.a.login.callback.ResultCallback;
import k.d0.d.a.login.parser.Parser;

/**
 * Lifecycle hooks for login, plus the request itself, which the implementer performs with the
 * given client, parser and source tag.
 */
public interface LoginListener {

    /**
     * 登录开始
     *
     * @param loginInfoModelNew 登录信息模型
     */
    void onLoginStart(LoginInfoModelNew loginInfoModelNew);

    /**
     * 登录成功
     *
     * @param loginInfoModelNew 登录信息模型
     */
    void onLoginSuccess(LoginInfoModelNew loginInfoModelNew);

    /**
     * 登录失败
     *
     * @param loginInfoModelNew 登录信息模型
     */
    void onLoginError(LoginInfoModelNew loginInfoModelNew);

    /**
     * 执行登录请求（由业务方实现）
     *
     * @param loginInfoModel 登录信息模型
     * @param client HTTP客户端适配器
     * @param url 请求URL
     * @param params 请求参数
     * @param callback 回调接口
     * @param parser 解析器
     * @param from 登录来源标识
     */
    void performLogin(LoginInfoModelNew loginInfoModel, HttpClient client, String url, Map<String, String> params,
                      ResultCallback callback, Parser parser, String from);

    /**
     * 获得到token的时候回调
     *
     * @param token token
     * @param uid 用户ID
     */
    void onTokenRefreshed(String token, long uid);

    /**
     * 登出
     */
    void onLogout();
}

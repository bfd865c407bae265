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
     * 账号未绑定手机号（状态 20004）
     *
     * @param loginInfoModelNew 登录信息模型
     */
    void onNoBindPhone(LoginInfoModelNew loginInfoModelNew);

    /**
     * 登录成功
     *
     * @param loginInfoModelNew 登录信息模型
     */
    void onLoginSuccess(LoginInfoModelNew loginInfoModelNew);

    /**
     * 登录需要进一步验证（状态 20005）
     *
     * @param loginInfoModelNew 登录信息模型
     */
    void onNeedVerify(LoginInfoModelNew loginInfoModelNew);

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
     * 账号被冻结（状态 20000）
     *
     * @param message 服务端给出的原因
     * @param uid 用户ID
     */
    void onAccountFrozen(String message, long uid);

    /**
     * 账号需要设置密码（toSetPwd）
     */
    void onNeedSetPassword();
}

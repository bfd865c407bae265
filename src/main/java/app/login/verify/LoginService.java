package app.login.verify;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

import k.d0.d.a.login.callback.ResultCallback;

/**
 * toLogin takes the VerifyResult that verify delivers, so verify must succeed before logging in.
 */
public interface LoginService<T extends VerifyConfig> {


    /**
     * 服务初始化
     */
    void init(Context context, @NonNull T config, @NonNull LoginCallback callback);

    /**
     * 服务预加载
     *
     * @param context
     * @param callback 预验证回调
     */
    void preload(Context context, @NonNull PreVerifyCallback callback);

    /**
     * 验证本机号码
     *
     * @param context
     * @param callback 本机验证回调
     */
    void verify(Context context, @NonNull VerifyCallback callback);

    /**
     * 使用本机号码验证结果登录
     *
     * @param verifyResult 本机号码验证结果
     * @param callback     登录结果回调
     */
    void toLogin(VerifyResult verifyResult, ResultCallback<LoginInfoModelNew> callback);

}

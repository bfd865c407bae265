/*
 * Starts a WeChat sign-in through the open SDK. startLogin creates the API, stops with error 1 if
 * WeChat is reported missing, registers the app and builds a SendAuth request. It then registers a
 * listener with CallbackRegistry and only after that sends the request. The listener reports
 * success with the returned code as the back code, or failure with error 666, whose text depends
 * on whether the user cancelled.
 */
package k.y.a.login.task;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;

import app.login.core.LoginConstants;
import k.d0.d.a.login.base.AbstractThirdPartyLogin;
import k.d0.d.a.login.callback.LoginError;
import app.share.callback.AuthResultListener;
import app.share.callback.CallbackRegistry;

public class WeChatAuthProvider extends AbstractThirdPartyLogin {
    public AuthResultListener authCallback;

    @Override
    public void startLogin(Activity activity) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, LoginConstants.sessionToken, true);
        // assume installed when the check itself fails
        boolean enabled = true;
        try {
            enabled = iwxapi.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!enabled) {
            notifyFailure(new LoginError(1, "请安装微信"));
            return;
        }
        iwxapi.registerApp(LoginConstants.sessionToken);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = LoginConstants.wechatScope;
        req.state = "ximalaya_ting";
        // The same "5" is given to the AuthResultListener below; keep the two equal.
        req.transaction = "5";
        authCallback = new AuthResultListener("5") {
            @Override
            public void onResult(boolean z, String code, int errCode) {
                if (z) {
                    XmLoginInfo loginInfo = new XmLoginInfo();
                    loginInfo.authInfo = new XmLoginInfo.AuthInfo();
                    loginInfo.authInfo.setBackCode(code);
                    WeChatAuthProvider.this.notifySuccess(loginInfo);
                    return;
                }
                // This default error is kept only if building the chosen LoginError throws.
                LoginError error = new LoginError();
                try {
                    // -2: the user cancelled
                    error = errCode == -2 ? new LoginError(666, "登录取消！")
                            : new LoginError(666, "登录微信失败！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WeChatAuthProvider.this.notifyFailure(error);
            }
        };
        // The listener is registered before sendReq, so it is already in place when the request
        // leaves.
        CallbackRegistry.getInstance().register(authCallback);
        iwxapi.sendReq(req);
    }
}

package k.d0.d.a.login.callback;

import android.app.Activity;

import com.ximalaya.ting.android.loginservice.XmLoginInfo;

/**
 * Starts a third-party login from an Activity with the caller's input; the nested callback
 * receives either an XmLoginInfo or a LoginError.
 */
public interface ThirdPartyLogin {
    void login(Activity activity, XmLoginInfo.InputLoginInfo inputLoginInfo, ThirdPartyLoginCallback thirdPartyLoginCallback);

    interface ThirdPartyLoginCallback {
        void onSuccess(XmLoginInfo loginInfo);
        void onFailure(LoginError errorInfo);

    }
}

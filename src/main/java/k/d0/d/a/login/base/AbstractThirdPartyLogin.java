package k.d0.d.a.login.base;

import android.app.Activity;

import com.ximalaya.ting.android.loginservice.XmLoginInfo;

import k.d0.d.a.login.callback.LoginError;
import k.d0.d.a.login.callback.ThirdPartyLogin;

/**
 * Base for third-party login providers. login stores the callback and input, then hands the
 * activity to the subclass's startLogin. The subclass reports back through notifySuccess or
 * notifyFailure. Each of these calls the stored callback at most once and then clears it, so any
 * later report is dropped.
 */
public abstract class AbstractThirdPartyLogin implements ThirdPartyLogin {

    public ThirdPartyLoginCallback callback;
    public XmLoginInfo.InputLoginInfo inputInfo;


    @Override
    public void login(Activity activity, XmLoginInfo.InputLoginInfo inputInfo, ThirdPartyLoginCallback callback) {
        boolean isFinished = activity == null || activity.isFinishing();
        // Login goes ahead when the activity is alive, or when there is no callback to tell. Only
        // a null or finishing activity together with a callback gets error code 3.
        if (!isFinished || callback == null) {
            this.callback = callback;
            this.inputInfo = inputInfo;
            startLogin(activity);
        } else {
            callback.onFailure(new LoginError(3, "activity不能为空"));
        }
    }

    public abstract void startLogin(Activity activity);


    public void notifyFailure(LoginError loginError) {
        if (this.callback != null) {
            this.callback.onFailure(loginError);
        }
        // The callback is cleared after use, so a second notify call does nothing.
        this.callback = null;
    }

    public void notifySuccess(XmLoginInfo loginInfo) {
        if (this.callback != null) {
            this.callback.onSuccess(loginInfo);
        }
        this.callback = null;
    }
}

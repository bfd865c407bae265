package app.login.core;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;

import k.d0.d.a.login.callback.LoginResultListener;

/**
 * Adds a success callback carrying both login models to the listener's begin and failure
 * callbacks.
 */
public abstract class BaseLoginCallback implements LoginResultListener {

    public abstract void onLoginSuccess(LoginInfoModelNew loginInfoModelNew, XmLoginInfo xmLoginInfo);

}

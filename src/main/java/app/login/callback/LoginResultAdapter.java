/*
 * Supplies a default body for every LoginListener callback so subclasses override only what they
 * need. onLoginSuccess does nothing; the verify, bind-phone, frozen-account and set-password
 * callbacks only write a debug line; performLogin logs and passes the model's message to
 * showMessage, the one method a subclass must write.
 */
package app.login.callback;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;

import app.login.core.LoginListener;
import k.d0.d.a.login.callback.HttpClient;
import k.d0.d.a.login.callback.ResultCallback;
import k.d0.d.a.login.parser.Parser;

import java.util.Map;

/**
 * Suppresses the lint rule on log tags longer than 23 characters; the tag used below has 24.
 */
@SuppressLint("LongLogTag")
public abstract class LoginResultAdapter implements LoginListener {
    @Override
    public void onLoginSuccess(LoginInfoModelNew loginInfoModelNew) {
    }

    @Override
    public void onNeedVerify(LoginInfoModelNew loginInfoModelNew) {
        Log.d("HandleRequestCodeAdapter", "gotoVerficate >> ");
    }

    @Override
    public void onNoBindPhone(LoginInfoModelNew loginInfoModelNew) {
        Log.d("HandleRequestCodeAdapter", "noBindPhone >> ");
    }

    @Override
    public void performLogin(LoginInfoModelNew loginInfoModelNew, HttpClient httpClient, String action, Map<String, String> params, ResultCallback callback, Parser parser, String extra) {
        Log.d("HandleRequestCodeAdapter", "alreadyBinded >> ");
        // Every other argument is ignored here, and a null model throws NullPointerException on
        // getMsg.
        showMessage(loginInfoModelNew.getMsg());
    }

    @Override
    public void onAccountFrozen(String message, long uid) {
        Log.d("HandleRequestCodeAdapter", "accountFroze >> ");
    }

    @Override
    public void onNeedSetPassword() {
        Log.d("HandleRequestCodeAdapter", "noSetPswd >> ");
    }

    public abstract void showMessage(String message);
}

/*
 * Single shared LoginService that forwards init, preload, verify and toLogin to a delegate set
 * through setDelegate. While no delegate is set, every call returns without doing anything, so the
 * given callbacks never run. It implements the raw LoginService type, so any VerifyConfig passes
 * through without a type check.
 */
package app.login.verify;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;

import k.d0.d.a.login.callback.ResultCallback;

public class LoginServiceProxy implements LoginService {


    /**
     * Replaced by setDelegate; a null value turns every forwarded call into a no-op.
     */
    public LoginService delegate;


    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once, on first
         * access to the holder.
         */
        public static final LoginServiceProxy instance = new LoginServiceProxy();

        public static LoginServiceProxy getInstance() {
            return instance;
        }
    }

    public static LoginServiceProxy getInstance() {
        return SingletonHolder.getInstance();
    }


    public void setDelegate(LoginService delegate) {
        this.delegate = delegate;
    }

    @Override
    public void init(Context context, @NonNull VerifyConfig verifyConfig, @NonNull LoginCallback callback) {
        if (delegate != null) {
            delegate.init(context, verifyConfig, callback);
        }
    }

    @Override
    public void preload(Context context, PreVerifyCallback callback) {
        if (delegate != null) {
            delegate.preload(context, callback);
        }
    }

    @Override
    public void toLogin(VerifyResult verifyResult, ResultCallback callback) {
        if (delegate != null) {
            delegate.toLogin(verifyResult, callback);
        }
    }

    @Override
    public void verify(Context context, VerifyCallback callback) {
        if (delegate != null) {
            delegate.verify(context, callback);
        }
    }


}

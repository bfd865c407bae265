package k.d0.d.a.login.callback;

/**
 * Login-begin and failure callbacks only; BaseLoginCallback adds the success method.
 */
public interface LoginResultListener {
    void onLoginBegin();

    void onFailure(LoginError errorInfo);
}

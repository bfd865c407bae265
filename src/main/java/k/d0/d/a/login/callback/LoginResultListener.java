package k.d0.d.a.login.callback;

/**
 * Cancel and failure outcomes only; BaseLoginCallback adds the success method.
 */
public interface LoginResultListener {
    void onCancel();

    void onFailure(LoginError errorInfo);
}

package app.login.verify;

/**
 * Reports the outcome of init: success, or an error code with a message.
 */
public interface LoginCallback {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     *
     * @param errorCode
     * @param msg
     */
    void onError(int errorCode, String msg);
}

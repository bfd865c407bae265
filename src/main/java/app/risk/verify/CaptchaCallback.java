/*
 * Contract through which VerifyManager reports its result; VerifyManager posts its own onFail
 * answers through the main handler.
 */
package app.risk.verify;

/**
 * Outcome of a risk check before a login or SMS request. onSuccess carries the token that proves a
 * captcha was passed (sent as fdsOtp); onFail with code 1 means no check was needed and the
 * request goes on without a token, any other code ends it with that error.
 */
public interface CaptchaCallback {
    /**
     * verifyToken is what the request then carries as proof.
     */
    void onSuccess(String verifyToken);

    void onFail(int code, String msg);
}

/*
 * Receives either a pre-verification result or a failure code with a message.
 */
package app.login.verify;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;

public interface PreVerifyCallback {
    void onPreVerified(PreVerifyResult result);
    void onFailure(int errorCode, String msg);
}

/*
 * Receives either a verification result or a failure code with a message.
 */
package app.login.verify;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;

public interface VerifyCallback {

    void onVerified(VerifyResult result);

    void onFailure(int errorCode, String msg);
}

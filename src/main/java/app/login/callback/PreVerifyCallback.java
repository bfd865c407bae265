/*
 * Reports a pre-verification outcome: a result parcel on success, or an error code and message.
 */
package app.login.callback;

import com.galtefen.android.loginbusiness.model.PreVerifyResultParcel;

/**
 * 预验证回调预校验接口回调类
 */
public interface PreVerifyCallback {

    void onVerifyResult(PreVerifyResultParcel result);

    void onVerifyFailed(int errCode, String message);
}

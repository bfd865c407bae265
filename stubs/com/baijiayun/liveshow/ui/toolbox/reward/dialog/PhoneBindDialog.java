// Stand-in for the BaijiaYun live-show phone-binding dialog's callback.
package com.baijiayun.liveshow.ui.toolbox.reward.dialog;

public class PhoneBindDialog {
    public interface BindPhoneCallback {
        void bindFailed(String errMessage);
        void bindSucceed(String phone, String token);
    }
}

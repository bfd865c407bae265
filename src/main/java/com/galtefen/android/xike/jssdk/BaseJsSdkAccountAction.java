/*
 * Answers a JS bridge request with the signed-in user's details, combining the user info held by
 * StoreManager with the current account from AccountManager. If either is absent the response
 * carries only isLogin false. Otherwise it carries uid, token and nickname, plus isLogin true when
 * the caller asks for a login check. A JSONException is answered with a failure response coded -1.
 */
package com.galtefen.android.xike.jssdk;

import android.net.Uri;

import com.galtefen.android.account.Account;
import com.galtefen.android.xike.model.StoreManager;
import com.galtefen.android.xike.model.info.UserInfo;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import app.account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsSdkAccountAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }


    public void getAccountCallBackParams(IHybridContainer container,
                                         BaseJsSdkAction.AsyncCallback callback, boolean isCheckLogin) {
        try {
            Uri.parse(container.getWebViewLastLoadUrl()).getHost();
            UserInfo userInfo = StoreManager.INSTANCE.userInfo().getValue();
            Account account = AccountManager.INSTANCE.getCurrentAccount();
            // Both sources must be present; if either is null no uid, token or nickname is sent.
            if (userInfo == null || account == null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isLogin", false);
                // 未登录
                callback.callback(NativeResponse.success(jsonObject));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", userInfo.getUserId());
                // Missing basic info gives an empty token string, so the key is still present.
                jsonObject.put("token", account.getBasicInfo() == null ? "": account.getBasicInfo().getToken());
                jsonObject.put("nickName", userInfo.getNickname());
                // A plain account query therefore omits isLogin when the user is signed in.
                if (isCheckLogin) {
                    jsonObject.put("isLogin", true);
                }
                callback.callback(NativeResponse.success(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.callback(NativeResponse.fail(-1L, "JSONException"));
        }
    }

}

/*
 * Base for bridge actions that open a page from a url. The final doAction checks that the
 * container's lifecycle is valid (else fail 50012) and that the request has a non-empty "url"
 * (else fail 50001). It then runs the superclass doAction, hands off to the subclass's
 * toStartPage, and finally hides the soft keyboard of the container's activity.
 */
package com.galtefen.android.xike.jssdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public abstract class BaseStartPageAction extends BaseAction {

    /**
     * Final, so subclasses cannot skip the checks; they supply toStartPage instead.
     */
    @Override
    public final void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component hybridComponent, String callbackId) {
        if (!hybridContainer.checkLifecycle()) {
            asyncCallback.callback(NativeResponse.fail(50012L, "get context error"));
            return;
        }
        // A missing "url" key gives "" and fails with 50001.
        String urlString = jsonObject.optString("url", "");
        if (TextUtils.isEmpty(urlString)) {
            asyncCallback.callback(NativeResponse.fail(50001L, "url is empty"));
            return;
        }
            super.doAction(hybridContainer, jsonObject, asyncCallback, hybridComponent, callbackId);
            toStartPage(hybridContainer, jsonObject, asyncCallback, hybridComponent, callbackId);
            // Keyboard hiding runs after toStartPage, and its exceptions are only printed, so they
            // cannot reach the caller.
            try {
                //隐藏键盘
                Activity mActivity = hybridContainer.getActivityContext();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Without a focused view there is no window token to hide the keyboard from, so
                // nothing is done.
                if (imm != null && mActivity.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * This class calls asyncCallback itself only on the two validation failures above.
     */
    public abstract void toStartPage(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component hybridComponent, String callbackId);

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

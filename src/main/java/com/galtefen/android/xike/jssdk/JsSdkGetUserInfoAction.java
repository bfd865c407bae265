/*
 * Answers a hybrid page's getUserInfo call by handing the container and callback to
 * getAccountCallBackParams from BaseJsSdkAccountAction, which is given the callback to answer the
 * page; needStatRunloop returns false for this action.
 */
package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class JsSdkGetUserInfoAction extends BaseJsSdkAccountAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component c, String function) {
        super.doAction(container, params, callback, c, function);

        getAccountCallBackParams(container,callback,true);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

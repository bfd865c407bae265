/*
 * Closes the hybrid container when the page calls close. doAction answers success first and only
 * then calls close(), so the reply is issued before the container is asked to close;
 * needStatRunloop returns false for this action.
 */
package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class JssdkCloseAction extends BaseAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject paramsObj, BaseJsSdkAction.AsyncCallback callback, Component c, String function) {
        super.doAction(container, paramsObj, callback, c, function);
        callback.callback(NativeResponse.success());
        container.close();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

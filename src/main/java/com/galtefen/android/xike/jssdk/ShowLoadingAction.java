/*
 * Shows the container's loading tip with the page-supplied text and always answers success, even
 * when showing the tip throws, in which case the exception is only printed. A missing text field
 * shows an empty string.
 */
package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class ShowLoadingAction extends BaseAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String pageId) {
        super.doAction(container,params,callback,component,pageId);

        String text = params.optString("text");
        try {
            container.getTipView().showCompLoading(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.callback(NativeResponse.success());
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

/*
 * Handles a JS bridge request to hide the container's component loading indicator. It always
 * answers success, even when hiding fails.
 */
package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class HideLoadingAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String pageId) {
        super.doAction(container, jsonObject, asyncCallback, component, pageId);
        try {
            // Any exception here, including one from a null tip view, is printed and ignored, so
            // the success response below is still sent.
            container.getTipView().hideCompLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncCallback.callback(NativeResponse.success());
    }
}

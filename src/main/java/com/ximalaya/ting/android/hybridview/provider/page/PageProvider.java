/*
 * Registers close and back for the page service. Both answer success to the page first and only
 * then act on the container, so the reply is sent while the page still exists.
 */
package com.ximalaya.ting.android.hybridview.provider.page;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.ActionProvider;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

/**
 * Built-in "page" service: close the page, go back.
 */
public class PageProvider extends ActionProvider {
    public PageProvider() {
        addAction("close", CloseAction.class);
        addAction("back", BackAction.class);
    }

    public static class CloseAction extends BaseAction {
        @Override
        public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
            super.doAction(container, params, callback, component, callbackId);
            callback.callback(NativeResponse.success());
            // Closing is left entirely to the container.
            container.close();
        }
    }

    public static class BackAction extends BaseAction {
        @Override
        public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String callbackId) {
            super.doAction(container, params, callback, component, callbackId);
            callback.callback(NativeResponse.success());
            // This action always passes false to back. Success is reported whether or not there
            // was a page to go back to.
            container.back(false);
        }
    }
}

/*
 * Dispatches a bridge request by its type field to the GET, POST or PUT path of OldBaseHttpAction,
 * and treats a missing type as GET. Matching is case-sensitive, so a lowercase or unknown type
 * starts no request.
 */
package com.galtefen.android.xike.jssdk;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import org.json.JSONObject;

public class RequestAction extends OldBaseHttpAction {
    @Override
    public void doAction(IHybridContainer container, JSONObject param, BaseJsSdkAction.AsyncCallback callback, Component component, String pageId) {
        super.doAction(container, param, callback, component, pageId);
        String type = param.optString("type", "GET");
        switch (type) {
            case "GET":
                this.httpGet(container, param, callback, component, pageId);
                break;
            case "POST":
                this.httpPost(container, param, callback, component, pageId);
                break;
            case "PUT":
                this.httpPut(container, param, callback, component, pageId);
                break;
            default:
                break;
        }
    }
}

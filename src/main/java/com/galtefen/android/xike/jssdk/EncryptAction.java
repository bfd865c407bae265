/*
 * Handles a JS bridge request that transforms every value of its data object with the algorithm
 * named by type. The request is first validated, then its values are copied into a string map,
 * which goes to the EncryptWorker chosen by EncryptDataManager. The worker's result map is turned
 * back into a JSON object with the same keys and returned as a success.
 */
package com.galtefen.android.xike.jssdk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject jsonObject, final BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String method) {
        super.doAction(container, jsonObject, asyncCallback, component, method);

        // optString yields "" for a missing type, so the isEmpty check below catches it.
        String encryptType = jsonObject.optString("type");
        JSONObject data = jsonObject.optJSONObject("data");

        if (TextUtils.isEmpty(encryptType) || data == null) {
            asyncCallback.callback(NativeResponse.fail(-1L, "params error"));
            return;
        }

        Iterator<String> keys = data.keys();
        // An empty data object is rejected before any worker is chosen.
        if (keys == null || !keys.hasNext()) {
            asyncCallback.callback(NativeResponse.fail(-1L, "no encrypt data"));
            return;
        }

        Map<String, String> encryptDataMap = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString stringifies non-string values, for example the number 5 becomes "5" and a
            // nested object becomes its JSON text.
            encryptDataMap.put(key, data.optString(key));
        }

        // Type matching is case-insensitive, and any type other than md5, sha1 or rsa gives null.
        EncryptDataManager.IEncryptWorker worker = EncryptDataManager.getEncryptWorkerByType(encryptType);
        if (worker == null) {
            asyncCallback.callback(NativeResponse.fail(-1L, "only support type: md5, sha1,rsa"));
            return;
        }

        // The worker invokes these callbacks from its pool task, so the bridge callback is called
        // off the calling thread.
        worker.encryptData(encryptDataMap, new IDataCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                if (map != null) {
                    JSONObject dataJson = new JSONObject();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        try {
                            dataJson.put(entry.getKey(), entry.getValue());
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                    asyncCallback.callback(NativeResponse.success(dataJson));
                } else {
                    asyncCallback.callback(NativeResponse.fail());
                }
            }

            @Override
            public void onError(int i, String s) {
                asyncCallback.callback(NativeResponse.fail(i, s));
            }
        });
    }

}

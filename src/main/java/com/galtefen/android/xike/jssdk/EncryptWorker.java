/*
 * Applies an IEncryptString to each value of a map in a task run by ThreadPool, keeping the keys
 * unchanged. The result, or the empty-map error, is reported to the callback from that task.
 */
package com.galtefen.android.xike.jssdk;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.utils.ThreadPool;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

public class EncryptWorker implements EncryptDataManager.IEncryptWorker {

    private final EncryptDataManager.IEncryptString mStringEncrypt;

    public EncryptWorker(EncryptDataManager.IEncryptString stringEncrypt) {
        mStringEncrypt = stringEncrypt;
    }

    @Override
    public void encryptData(final Map<String, String> encryptData, final IDataCallBack<Map<String, String>> callBack) {
        // A missing transform is reported at once on the caller's thread, before any task is
        // queued.
        if (mStringEncrypt == null) {
            callBack.onError(-1, "not find encrypt method");
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the check above, a null or empty map is detected inside the task, so its
                // error arrives asynchronously.
                if (encryptData == null || encryptData.size() == 0) {
                    callBack.onError(-1, "no encrypt data");
                    return;
                }

                Map<String, String> encryptMap = new HashMap<>(encryptData.size());
                for (Map.Entry<String, String> entry : encryptData.entrySet()) {
                    String key = entry.getKey();
                    String encryptValue = "";
                    String originValue = entry.getValue();
                    // Empty values and empty transform results both become "". For example,
                    // {"a":"","b":"x"} with md5 gives {"a":"","b":<md5 hex of "x">}.
                    if (!TextUtils.isEmpty(originValue)) {
                        String e = mStringEncrypt.encryptString(originValue);
                        if (!TextUtils.isEmpty(e)) {
                            encryptValue = e;
                        }
                    }
                    encryptMap.put(key, encryptValue);
                }
                callBack.onSuccess(encryptMap);
            }
        });
    }
}

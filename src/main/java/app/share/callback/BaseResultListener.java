/*
 * Keeps the key given at construction and returns it from getKey, which CallbackRegistry uses for
 * lookup; onReq and onResp are empty, so subclasses must still supply onResult.
 */
package app.share.callback;

import androidx.annotation.NonNull;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class BaseResultListener implements  ResultListener{

    public String key;

    public BaseResultListener(@NonNull String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
    @Override
    public void onReq(BaseReq req) {
        // do nothing
    }

    @Override
    public void onResp(BaseResp resp) {
        // do nothing
    }

}

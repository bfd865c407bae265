/*
 * Listener looked up by getKey in CallbackRegistry; it gets a request, a response, or a plain
 * result with message and permit count.
 */
package app.share.callback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface ResultListener  {

    public void onReq(BaseReq req);

    public void onResp(BaseResp resp);

    public void onResult(boolean isSuccess, String msg, int permitCount);


    public String getKey();
}

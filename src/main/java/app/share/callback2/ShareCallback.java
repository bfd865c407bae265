package app.share.callback2;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 第三方 SDK 回调，同时处理请求（onReq）与响应（onResp）
 */
public interface ShareCallback {

    /**
     * 收到 SDK 请求时回调
     */
    void onReq(BaseReq baseReq);

    /**
     * 收到 SDK 响应时回调
     */
    void onResp(BaseResp baseResp);

    /**
     * 汇总结果回调
     *
     * @param isShareSuccess     是否分享成功
     * @param sdkPlatformName    SDK 平台名
     * @param sdkPlatformResCode SDK 返回码
     */
    void onResult(boolean isShareSuccess, String sdkPlatformName, int sdkPlatformResCode);
}

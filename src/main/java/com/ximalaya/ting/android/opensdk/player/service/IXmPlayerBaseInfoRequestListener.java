package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * 请求Track基本信息回调
 */
public interface IXmPlayerBaseInfoRequestListener {
    /**
     * 请求Track基本信息成功后的返回

     */
    void onTrackBaseInfoBackSuccess(Track track);

    /**
     * 请求Track基本信息失败后的返回
     */
    void onTrackBaseInfoBackError(BaseInfoOnErrorModel baseInfoOnErrorModel);
}

/*
 * Two stages, each with success and failure calls: opening the page, then obtaining the request
 * parameters, which arrive as an IGetRequestParams.
 */
package com.ximalaya.ting.android.quicklogin;

/**
 * Progress of the one-key login authorisation page: opened or not, then the token or a failure.
 */
public interface IOpenLoginAuthStatusCallBack {
    void openSuccess();

    void openFail(int code, String message);

    void getRequestParamsSuccess(IGetRequestParams getRequestParams);

    void getRequestParamsFail(int code, String message);
}

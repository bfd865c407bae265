/*
 * Wraps a one-key login flow behind three static entry points. init reads the "appId" entry from a
 * map and chains two asynchronous steps, starting the second only when the first reports code
 * 1022, then reports to IInitCallBack. openLoginAuth optionally applies a UI config, then routes
 * two status callbacks to one listener, parsing the JSON result on success. Every call goes
 * through a.b().
 */
package com.ximalaya.ting.android.quicklogin;

import android.content.Context;

import com.google.gson.Gson;
import com.ximalaya.ting.android.quicklogin.model.OneKeyResponse;

import java.util.Map;

import l.d0.d.a.h.j_2;
import l.d0.d.a.h.n.c_2;
import l.h.a.a;
import l.h.a.g.d;
import l.h.a.g.e;
import l.h.a.g.g_2;
import l.h.a.g.h_2;
import l.h.a.h.b_2;

/**
 * @description: 一键登录工具类.
 */
public class QuickLoginUtil {

    /**
     * Key read from the map passed to init; any other entries are ignored.
     */
    public static final String APP_ID = "appId";

    /**
     * 初始化，成功后再获取手机号信息.
     *
     * @param appId app参数.
     * @param callBack 初始化回调.
     */
    public static void init(Context context, Map<String, String> appId, final IInitCallBack callBack) {
        // A null map makes init return silently, so callBack is never invoked.
        if (appId != null) {
            a.b().d(context, appId.get(APP_ID), new e() {
                @Override
                public void getInitStatus(int code, String result) {
                    // Only code 1022 starts the second step; any other code goes straight to
                    // initFail with its result text.
                    if (code == 1022) {
                        a.b().c(new d() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                // The second step uses the same 1022 check, so initOk fires only
                                // after both steps return 1022.
                                if (code == 1022) {
                                    if (callBack != null) {
                                        callBack.initOk();
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.initFail(code, result);
                                    }
                                }
                            }
                        });
                    } else {
                        if (callBack != null) {
                            callBack.initFail(code, result);
                        }
                    }
                }
            });
        }
    }


    /**
     * 拉起登录授权页.
     *
     * @param config 页面中期望展示样式的自定义属性.
     * @param openLoginAuthStatusCallBack 拉起授权页回调.
     */
    public static void openLoginAuth(IGetUiConfig config, final IOpenLoginAuthStatusCallBack openLoginAuthStatusCallBack) {

        // Stays null unless config is non-null and returns a b_2; any other object is dropped
        // without error, and no UI config is applied.
        b_2 iUiConfigManager = null;
        if (config != null) {
            Object uiConfig = config.getUiConfig();
            if (uiConfig instanceof b_2) {
                iUiConfigManager = (b_2) uiConfig;
            }
        }
        if (iUiConfigManager != null) {
            a.b().g(iUiConfigManager);
        }

        // For both callbacks, only code 1000 counts as success; every other code goes to the
        // matching fail method.
        a.b().e(false, new h_2() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // With a null listener, both statuses are discarded.
                if (openLoginAuthStatusCallBack != null) {
                    if (code == 1000) {
                        openLoginAuthStatusCallBack.openSuccess();
                    } else {
                        openLoginAuthStatusCallBack.openFail(code, result);
                    }
                }
            }
        }, new g_2() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (openLoginAuthStatusCallBack != null) {
                    if (code == 1000) {
                        // Before the result is handed on, a() is called on the object from
                        // j_2.e().f() when it is non-null.
                        c_2 iAuthUIConfig = j_2.e().f();
                        if (iAuthUIConfig != null) {
                            iAuthUIConfig.a();
                        }
                        // A fresh Gson parses result into OneKeyResponse; malformed JSON would
                        // make fromJson throw inside this callback.
                        openLoginAuthStatusCallBack.getRequestParamsSuccess(new Gson().fromJson(result, OneKeyResponse.class));
                    } else {
                        openLoginAuthStatusCallBack.getRequestParamsFail(code, result);
                    }
                }
            }
        });
    }

    /**
     * 主动关闭授权页面.
     */
    public static void finishAuthActivity() {
        // Delegates to a.b().a(); no listener given to openLoginAuth is called from here.
        a.b().a();
    }

}

/*
 * Creates the WeChat API object with the app's id and lets it parse the incoming intent, which
 * calls back onReq or onResp on this activity. onNewIntent repeats this when the instance is
 * reused. Each callback forwards to CallbackRegistry and finishes the activity, and an intent the
 * SDK does not handle finishes it straight away.
 */
package com.galtefen.android.xike.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.config.AppConfig
import app.share.callback.CallbackRegistry
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The entry WeChat returns to (<package>.wxapi.WXEntryActivity). It hands WeChat's answer to the
 * listener registered in CallbackRegistry under the request's transaction: an auth answer as a
 * result (success, auth code, error code), which WeChatAuthProvider turns into the login; any
 * other answer (a share's) as a result too (success, error text, error code). It shows nothing
 * and closes at once.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(this, AppConfig.WEIXIN_APP_ID, true)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // An intent WeChat did not send (or cannot be read) has no answer to hand on.
        val handled = try {
            api?.handleIntent(intent, this) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!handled) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        req?.let { CallbackRegistry.getInstance().dispatchReq(it) }
        // finish runs whether or not req is null.
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Auth answers pass the one-time auth code as the payload; all other answers pass errStr.
        if (resp is SendAuth.Resp) {
            CallbackRegistry.getInstance().dispatchResult(
                resp.transaction, resp.errCode == BaseResp.ErrCode.ERR_OK, resp.code, resp.errCode
            )
        } else if (resp != null) {
            CallbackRegistry.getInstance().dispatchResult(
                resp.transaction, resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errStr, resp.errCode
            )
        }
        // A null resp dispatches nothing, but the activity still closes.
        finish()
    }
}

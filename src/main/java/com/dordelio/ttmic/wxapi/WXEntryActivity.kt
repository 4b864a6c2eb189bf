/*
 * Receives WeChat SDK callbacks by passing each incoming intent to the IWXAPI instance, both at
 * creation and when an intent is redelivered, and the instance then calls onReq or onResp on this
 * activity. Only login authorization responses are acted on: a successful one is posted to the
 * default EventBus for other code to pick up, and every such response shows a toast and finishes
 * the activity.
 */
package com.dordelio.ttmic.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dordelio.ttmic.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import per.aniao.baselib.Toast

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the redelivered intent before it is handled.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        val result :Int
        // Responses of other types show nothing and leave the activity open.
        if (resp is SendAuth.Resp){
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    result = R.string.errcode_success
                    EventBus.getDefault().post(resp)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> result = R.string.errcode_cancel
                BaseResp.ErrCode.ERR_AUTH_DENIED -> result = R.string.errcode_deny
                BaseResp.ErrCode.ERR_UNSUPPORT -> result = R.string.errcode_unsupported
                else -> result = R.string.errcode_unknown
            }
            Toast(this, getString(result))
            finish()
        }
    }
}

/*
 * Shows the user's heat balance and either binds WeChat or requests a withdrawal, depending on a
 * bind flag read from the fragment arguments. The withdraw button checks the typed amount and
 * hands it to HeatPresenter, which calls back afterWithdrawSucc. The bind path sends a WeChat auth
 * request whose reply arrives through EventBus at onMessageEvent. Both success paths ask the
 * hosting WalletActivity to run initView again.
 */
package com.dordelio.ttmic.business.wallet.heat

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseFragment
import com.dordelio.ttmic.business.wallet.WalletActivity
import com.dordelio.ttmic.business.wallet_detail.openDetailActivity
import com.dordelio.ttmic.http.BindWeChatReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import per.aniao.baselib.Toast
import per.aniao.baselib.load

const val HEAT = "HEAT"
const val IS_BIND_WECHAT = "IS_BIND_WECHAT"

class HeatFragment : TTMicBaseFragment<HeatContract.View, HeatContract.Presenter>(), HeatContract.View {

    /**
     * Picks the branch taken by the withdraw click; it is set first from the arguments and later
     * through setAuthStatus.
     */
    private var isBind: Boolean = false

    companion object {

        /**
         * initView reads these arguments and throws without them, so create the fragment through
         * this factory rather than the bare constructor.
         */
        @JvmStatic
        fun newInstance(heat: Int, isBindWechat: Boolean) =
            HeatFragment().apply {
                arguments = Bundle().apply {
                    putInt(HEAT, heat)
                    putBoolean(IS_BIND_WECHAT, isBindWechat)
                }
            }
    }

    override fun createPresenter(): HeatContract.Presenter {
        return HeatPresenter()
    }

    override fun initView(view: View) {
        // Throws when the arguments are absent; a Bundle without this key yields false, so the
        // fragment then starts unbound.
        isBind = arguments?.getBoolean(IS_BIND_WECHAT) ?: throw NullPointerException()
        setAuthStatus(isBind)
        requireView().findViewById<TextView>(R.id.heat).text = arguments?.getInt(HEAT, 0).toString()
        requireView().findViewById<Button>(R.id.detail).setOnClickListener {
            activity?.let {
                it.openDetailActivity(1)
            }
        }
        requireView().findViewById<Button>(R.id.withdraw).setOnClickListener {
            if (!isBind) {
                context?.let {
                    Toast(it, "您还未绑定微信，请先进行绑定操作")
                }
                // Not bound: starts WeChat authorisation with the user-info scope; the reply is
                // handled in onMessageEvent, not here.
                val req = SendAuth.Req()
                val wxapi: IWXAPI = BaseApplication.wxApi
                req.scope = "snsapi_userinfo"
                wxapi.sendReq(req)
            } else {
                // The order of checks matters: toBigInteger below throws on empty or non-digit text, so
                // those cases must be rejected first.
                if (requireView().findViewById<EditText>(R.id.withdraw_input).text.isNullOrEmpty()) {
                    context?.let {
                        Toast(it, "请输入申请额度")
                    }

                } else {
                    // isDigitsOnly rejects signs and decimal points, so "-5" or "1.5" get the
                    // number toast instead of reaching the parse below.
                    if (!TextUtils.isDigitsOnly(requireView().findViewById<EditText>(R.id.withdraw_input).text)) {
                        context?.let {
                            Toast(it, "请输入数字")
                        }
                    } else {
                        // BigInteger cannot overflow on long input: "49" is refused, while "50"
                        // and "99999999999999999999" both pass the minimum.
                        if (requireView().findViewById<EditText>(R.id.withdraw_input).text.toString()
                                .toBigInteger() < 50.toBigInteger()
                        ) {
                            context?.let {
                                Toast(it, "提现最低限额为50")
                            }
                        } else {
                            // The raw text is sent, not the parsed value, so "050" passes the
                            // check as 50 but is submitted as "050".
                            val popularity =
                                requireView().findViewById<EditText>(R.id.withdraw_input).text.toString()
                            mPresenter?.withdrawApply(popularity)
                        }
                    }

                }
            }
        }
    }

    /**
     * Keeps isBind and the button label in step; requireView throws if this runs before the view
     * exists or after it is destroyed.
     */
    fun setAuthStatus(isBindWechat: Boolean) {
        isBind = isBindWechat
        if (isBindWechat) {
            requireView().findViewById<Button>(R.id.withdraw).text =
                "申请提现"
        } else {
            requireView().findViewById<Button>(R.id.withdraw).text =
                "绑定微信"
        }
    }

    fun updateHeat(heat: Int) {
        requireView().findViewById<TextView>(R.id.heat).text = heat.toString()
    }

    /**
     * The refresh happens only when the host is a WalletActivity; any other host shows the toast
     * alone.
     */
    override fun afterWithdrawSucc() {
        context?.let {
            Toast(it, "提现成功")
        }
        (activity as? WalletActivity)?.initView()
    }


    /**
     * Registered from onCreate to onDestroy: the reply comes while WeChat is in front and this
     * screen is stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SendAuth.Resp) {

        // Exchanges the auth code for a binding; no view is passed to load, and on success the
        // wallet screen reruns initView instead of this method calling setAuthStatus.
        RetrofitInstance.service.bindWeChat(BindWeChatReq(event.code)).load(
            null,
            success = {
                (activity as? WalletActivity)?.initView()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_heat
    }

    override fun lazyLoad() {

    }
}

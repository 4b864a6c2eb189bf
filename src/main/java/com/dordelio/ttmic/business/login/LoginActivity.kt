/*
 * Drives the login screen: it checks the phone, code and consent inputs before handing them to
 * LoginPresenter, and gets results back through the LoginContract.View callbacks. Phone login and
 * WeChat login both end in loginSucc, which stores the user and token globally and opens the main
 * screen. WeChat login takes two steps: a SendAuth request goes out through the shared wxApi, and
 * the SendAuth.Resp comes back over EventBus while the activity is between onStart and onStop. A
 * confirmed SMS send starts a 60-second countdown on the send button, and the subscription is kept
 * so onDestroy can cancel it.
 */
package com.dordelio.ttmic.business.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.me.openWebActivity
import com.dordelio.ttmic.business.register.BIND_PHONE
import com.dordelio.ttmic.business.register.REGISTER
import com.dordelio.ttmic.business.register.openRegisterActivity
import com.dordelio.ttmic.http.BindWeChatReq
import com.dordelio.ttmic.http.LoginRequest
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.openMainActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zego.zegoliveroom.ZegoLiveRoom

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import per.aniao.baselib.Toast
import per.aniao.baselib.rx.SchedulerUtils

class LoginActivity : TTMicBaseActivity<LoginContract.View, LoginContract.Presenter>(),
    LoginContract.View {

    /**
     * Holds the countdown subscription from smsCodeSent; each new countdown overwrites it, so only
     * the latest one is kept.
     */
    var disposable: Disposable? = null

    override fun attachLayout(): Int = R.layout.activity_login

    override fun createPresenter(): LoginContract.Presenter = LoginPresenter()

    override fun initView() {
         // A user that is already stored skips login entirely, and finish removes this screen so
         // Back does not return to it.
         if (BaseApplication.user != null) {
            openMainActivity()
            finish()
        }
    }

    override fun initListener() {
        // The checks run in order and stop at the first failure: empty phone, then empty code,
        // then an unchecked consent box.
        login.setOnClickListener {
            if (phone_num.text.toString().isEmpty()) {
                Toast(this, "手机号不能为空")
                return@setOnClickListener
            }

            if (code.text.toString().isEmpty()) {
                Toast(this, "验证码不能为空")
                return@setOnClickListener
            }

            if (!agree_login.isChecked) {
                Toast(this, "使用本服务前请先阅读并同意用户须知")
                return@setOnClickListener
            }

            val phone = phone_num.text.toString()
            val code = code.text.toString()

            mPresenter.login(LoginRequest(phone, code))
        }

        register_now.setOnClickListener {
            openRegisterActivity(REGISTER)
        }

        send_code.setOnClickListener {
            if (phone_num.text.toString().isEmpty()) {
                Toast(this, "手机号不能为空")
                return@setOnClickListener
            }

            mPresenter.sendCode(phone_num.text.toString())
        }

        we_chat.setOnClickListener {
            val req = SendAuth.Req()
            // Asks for user-info scope; the result does not come back here but later through
            // onMessageEvent.
            req.scope = "snsapi_userinfo"
            BaseApplication.wxApi.sendReq(req)
        }

        protocol.setOnClickListener {
            openWebActivity("星语用户协议", "http://agreement.voiceapp.example/user_agreement")
        }

        intimacy.setOnClickListener {
            openWebActivity("星语隐私协议", "http://agreement.voiceapp.example/agreement")
        }
    }

    override fun smsCodeSent(isSent: Boolean) {
        if (isSent) {
            // Emits 0 to 60, one value per second starting now; mapping to 60 - it shows 60, 59,
            // ... 0, so the button stays unclickable for 60 seconds and is restored in onComplete.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .map { 60 - it }
                .compose(SchedulerUtils.ioToMain())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {
                        send_code.apply {
                            isClickable = true
                            text = getString(R.string.send_code_hint)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                        send_code.isClickable = false
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onNext(t: Long) {
                        send_code.text = "$t s"
                    }

                    override fun onError(e: Throwable) {

                    }
                })
        }
    }

    override fun loginSucc(loginResp: User) {
        // The user and token go into BaseApplication globals, and the identity goes into
        // ZegoLiveRoom, before the main screen opens.
        BaseApplication.user = loginResp
        BaseApplication.token = loginResp.accessToken
        ZegoLiveRoom.setUser(loginResp.userId, loginResp.nickName)
        openMainActivity()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SendAuth.Resp) {
        mPresenter.wechatLogin(BindWeChatReq(event.code))
    }

    override fun wechatLoginSucc(user: User, authCode: String) {
        // loginStatus 1 completes the same way as a phone login, 2 sends the user to phone binding
        // with the returned access token, and 0 shows a retry toast; any other value does nothing.
        when (user.loginStatus) {
            0 -> Toast(this, "登陆失败，请重试")
            1 -> loginSucc(user)
            2 -> openRegisterActivity(BIND_PHONE, user.accessToken)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration follows onStart/onStop, so a WeChat response posted while the activity is
        // stopped is not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
}

fun Activity.openLoginActivity() = startActivity(Intent(this, LoginActivity::class.java))

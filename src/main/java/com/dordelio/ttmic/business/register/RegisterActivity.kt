/*
 * Runs a registration screen in one of two modes chosen by the TYPE extra: plain phone
 * registration, or checking a phone number before linking it to the WeChat login named by the
 * AUTH_CODE extra. The view sends its input to the presenter and reacts to its callbacks. In bind
 * mode, validRegResult swaps the main button's click handler according to the number's status, and
 * editing the number puts the validation handler back. A successful SMS send starts a 60-second
 * countdown on the send button; its subscription is stored so onDestroy can stop it. After
 * registration the user and token are stored in BaseApplication, the Zego user is set and the main
 * screen opens.
 */
package com.dordelio.ttmic.business.register

import android.app.Activity
import android.content.Intent
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordelio.ttmic.openMainActivity
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.app.TTMicBaseActivity
import com.dordelio.ttmic.business.me.openWebActivity
import com.dordelio.ttmic.http.RegStatus
import com.dordelio.ttmic.http.RegisterBindWechat
import com.dordelio.ttmic.http.RegisterRequest
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.getWechatRegisterReq
import com.zego.zegoliveroom.ZegoLiveRoom
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import per.aniao.baselib.Toast
import per.aniao.baselib.rx.SchedulerUtils
import java.util.concurrent.TimeUnit

class RegisterActivity : TTMicBaseActivity<RegisterContract.View, RegisterContract.Presenter>(), RegisterContract.View {
    override fun createPresenter(): RegisterContract.Presenter = RegisterPresenter()

    override fun attachLayout() = R.layout.activity_register

    override fun initView() {
        // Male starts selected, so getInput sends sex 1 when the user never taps a gender.
        val selected = findViewById<RelativeLayout>(R.id.male)
        selected.isSelected = true
        // A missing or unknown TYPE matches no branch, so the title and button keep the layout's
        // texts.
        when (intent.getStringExtra(TYPE)) {
            REGISTER -> {
                findViewById<TextView>(R.id.reg_title).text = "新用户注册"
                findViewById<Button>(R.id.register_n_login).text = "注册并登陆"
            }
            BIND_PHONE -> {
                findViewById<TextView>(R.id.reg_title).text = "绑定手机号"
                findViewById<Button>(R.id.register_n_login).text = "校验手机号"
                // Both status layouts stay hidden until validRegResult shows one or both of them.
                findViewById<LinearLayout>(R.id.already_register_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.unregistered_layout).visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back).setOnClickListener { this.finish() }

        findViewById<Button>(R.id.register_n_login).setOnClickListener {
            // The agreement box is checked before any input is read or sent.
            if (!agreed()) return@setOnClickListener

            when (intent.getStringExtra(TYPE)) {
                REGISTER -> {
                    val input = getInput()
                    // validateValue returns an empty message when the input passes; any other
                    // result is shown to the user and nothing is sent.
                    if (input.validateValue().isEmpty()) {
                        mPresenter.register(input)
                    } else {
                        Toast(this, input.validateValue())
                    }
                }

                BIND_PHONE -> {
                    // In bind mode the first tap only sends the number for checking; the presenter
                    // answers through validRegResult.
                    mPresenter.validReg(findViewById<EditText>(R.id.phone_num).text.toString())
                }

            }

        }

        // The watcher is added only in bind mode. Any edit hides both layouts and restores the
        // validation handler, so a handler installed for one checked number cannot be used after
        // the number changes.
        if (intent.getStringExtra(TYPE) == BIND_PHONE) {
            findViewById<EditText>(R.id.phone_num).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    findViewById<LinearLayout>(R.id.already_register_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.unregistered_layout).visibility = View.GONE
                    findViewById<Button>(R.id.register_n_login).text = "校验手机号"
                    // This replaces whichever handler validRegResult installed, including one that
                    // registers or binds.
                    findViewById<Button>(R.id.register_n_login).setOnClickListener {
                        if (!agreed()) return@setOnClickListener
                        mPresenter.validReg(findViewById<EditText>(R.id.phone_num).text.toString())
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        }

        // 选择性别
        findViewById<RelativeLayout>(R.id.male).setOnClickListener {
            // The two gender views are kept mutually exclusive; getInput reads only the male
            // view's isSelected, so both handlers must set it.
            findViewById<RelativeLayout>(R.id.male).isSelected = true
            findViewById<RelativeLayout>(R.id.female).isSelected = false
            findViewById<RelativeLayout>(R.id.male).setBackgroundResource(R.drawable.bg_male)
            findViewById<RelativeLayout>(R.id.female).setBackgroundResource(R.color.transparent)
            findViewById<TextView>(R.id.male_text).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.female_text).setTextColor(resources.getColor(R.color.text_color))
            findViewById<TextView>(R.id.male_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_boy1, 0, 0, 0)
            findViewById<TextView>(R.id.female_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_girl2, 0, 0, 0)
        }

        findViewById<RelativeLayout>(R.id.female).setOnClickListener {
            findViewById<RelativeLayout>(R.id.male).isSelected = false
            findViewById<RelativeLayout>(R.id.female).isSelected = true
            findViewById<RelativeLayout>(R.id.male).setBackgroundResource(R.color.transparent)
            findViewById<RelativeLayout>(R.id.female).setBackgroundResource(R.drawable.bg_female)
            findViewById<TextView>(R.id.male_text).setTextColor(resources.getColor(R.color.text_color))
            findViewById<TextView>(R.id.female_text).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.male_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_boy2, 0, 0, 0)
            findViewById<TextView>(R.id.female_text).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_girl1, 0, 0, 0)
        }

        findViewById<Button>(R.id.send_code).setOnClickListener {
            // Only emptiness and a length of exactly 11 characters are checked here before the
            // code is requested.
            if (findViewById<EditText>(R.id.phone_num).text.toString().isEmpty()) {
                Toast(this, "手机号不能为空")
            } else if (findViewById<EditText>(R.id.phone_num).text.toString().length != 11) {
                Toast(this, "手机号格式有误")
            } else {
                mPresenter.sendCode(findViewById<EditText>(R.id.phone_num).text.toString())
            }
        }

        // Focusing the number hides the taken warning; phoneTaken or isNameVerified(false) shows
        // it again.
        findViewById<EditText>(R.id.phone_num).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<TextView>(R.id.phone_taken).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.protocol).setOnClickListener {
            openWebActivity("万话筒用户协议","http://agreement.app.example/user_agreement")
        }

        findViewById<TextView>(R.id.intimacy).setOnClickListener {
            openWebActivity("万话筒隐私协议","http://agreement.app.example/agreement")
        }

    }

    /**
     * Holds the countdown subscription from onSubscribe so onDestroy can dispose it.
     */
    var disposable: Disposable? = null

    /** Every listener of the button checks the agreement through this, the first one and those that replace it. */
    private fun agreed(): Boolean = findViewById<CheckBox>(R.id.agree).isChecked.also {
        if (!it) Toast(this, "使用本服务前请先阅读并同意用户须知")
    }

    private fun getInput(): RegisterRequest {
        val req = RegisterRequest()
        req.phone = findViewById<EditText>(R.id.phone_num).text.toString()
        req.smsCode = findViewById<EditText>(R.id.code).text.toString()
        req.nickName = findViewById<EditText>(R.id.nickname).text.toString()
        // Sex is encoded as 1 for male and 2 for female.
        req.sex = if (findViewById<RelativeLayout>(R.id.male).isSelected) 1 else 2
        return req
    }

    override fun isNameVerified(verified: Boolean) {
        findViewById<TextView>(R.id.phone_taken).visibility = if (verified) View.GONE else View.VISIBLE
    }

    override fun afterRegister(user: User) {
        // The user and token are stored before the main screen opens, so that screen can read
        // them.
        BaseApplication.user = user
        BaseApplication.token = user.accessToken
        ZegoLiveRoom.setUser(user.userId, user.nickName)
        openMainActivity()
        finish()
    }

    override fun validRegResult(regStatus: RegStatus) {
        // The status code picks the next step; values other than 0, 1 and 2 change nothing on
        // screen.
        when (regStatus.regStatus) {
            0 -> {
                // For status 0 the button registers a new account from the full form (phone, code,
                // nickname, sex) together with the auth code, and both layouts become visible.
                findViewById<Button>(R.id.register_n_login).text = "绑定手机号并登陆"
                findViewById<Button>(R.id.register_n_login).setOnClickListener {
                    if (!agreed()) return@setOnClickListener
                    val wechatReq = getWechatRegisterReq(getInput(), intent.getStringExtra(AUTH_CODE))
                    if (wechatReq.validateValue().isEmpty()) {
                        mPresenter.weChatRegister(wechatReq)
                    } else {
                        Toast(this, wechatReq.validateValue())
                    }
                }
                findViewById<LinearLayout>(R.id.already_register_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.unregistered_layout).visibility = View.VISIBLE
            }

            1 -> {
                // For status 1 only the auth code, phone and SMS code are sent to bind; the
                // nickname and gender part is hidden.
                findViewById<Button>(R.id.register_n_login).text = "绑定手机号并登陆"
                findViewById<Button>(R.id.register_n_login).setOnClickListener {
                    if (!agreed()) return@setOnClickListener
                    val registerBindWechat = RegisterBindWechat(intent.getStringExtra(AUTH_CODE),
                            findViewById<EditText>(R.id.phone_num).text.toString(),
                            findViewById<EditText>(R.id.code).text.toString())

                    if (registerBindWechat.registeredValidate().isEmpty()) {
                        mPresenter.bindWechat(registerBindWechat)
                    } else {
                        Toast(this, registerBindWechat.registeredValidate())
                    }

                }
                findViewById<LinearLayout>(R.id.already_register_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.unregistered_layout).visibility = View.GONE
            }

            2 -> {
                // For status 2 the button and its handler stay unchanged, so another tap checks
                // the same number again.
                Toast(this, "该手机号已绑定过微信账号，请使用其他号码")
            }
        }
    }


    override fun smsCodeSent(isSent: Boolean) {
        if (isSent) {
            // The first emission comes at once and one follows each second. take(61) keeps
            // emissions 0 to 60 and map turns them into 60 down to 0, so the button shows "60 s"
            // through "0 s" in about 60 seconds. onComplete then makes it clickable again.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60 + 1L)
                    .map { 60 - it }
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(object : Observer<Long> {
                        override fun onComplete() {
                            findViewById<Button>(R.id.send_code).isClickable = true
                            findViewById<Button>(R.id.send_code).text = getString(R.string.send_code_hint)
                        }

                        override fun onSubscribe(d: Disposable) {
                            // The subscription is stored before any countdown value is emitted.
                            disposable = d
                            // The button stays unclickable until onComplete; the subscription is
                            // kept so onDestroy can dispose it.
                            findViewById<Button>(R.id.send_code).isClickable = false

                        }

                        @SuppressLint("SetTextI18n")
                        override fun onNext(t: Long) {
                            findViewById<Button>(R.id.send_code).text = "$t s"
                        }

                        override fun onError(e: Throwable) {

                        }

                    })
        }
    }

    override fun phoneTaken() {
        findViewById<TextView>(R.id.phone_taken).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        // Disposing stops the countdown so its callbacks no longer update this screen's button
        // after it is destroyed.
        super.onDestroy()
        this.disposable?.dispose()
    }

}

/**
 * Keys and values for the extras read by RegisterActivity; TYPE must be REGISTER or BIND_PHONE for
 * initView and the button to act.
 */
const val REGISTER = "REGISTER"
const val BIND_PHONE = "BIND_PHONE"
const val AUTH_CODE = "AUTH_CODE"
const val TYPE = "TYPE"
/**
 * authCode defaults to an empty string. It is read only on the bind-mode paths, when
 * validRegResult builds the request that registers or binds the account.
 */
fun Activity.openRegisterActivity(type: String , authCode: String = "") {
    startActivity(
            Intent(this, RegisterActivity::class.java)
                    .putExtra(TYPE, type)
                    .putExtra(AUTH_CODE , authCode))
}

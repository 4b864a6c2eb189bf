/*
 * Turns LoginActivity actions into network calls through the load extension, and passes the data
 * of each successful HttpResult to the matching view callback.
 */
package com.dordelio.ttmic.business.login

import com.dordelio.ttmic.business.register.RegisterContract
import com.dordelio.ttmic.http.BindWeChatReq
import com.dordelio.ttmic.http.LoginRequest

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class LoginPresenter : BasePresenter<LoginContract.Model, LoginContract.View>(),
    LoginContract.Presenter {
    override fun wechatLogin(bindWeChatReq: BindWeChatReq) {
        // mView? skips the callback when the view reference is null by the time the response
        // arrives.
        mModel.wechatLogin(bindWeChatReq).load(
            mModel, mView, success = {
                mView?.wechatLoginSucc(it.data, bindWeChatReq.authcode)
            }
        )
    }

    override fun createModel(): LoginContract.Model = LoginContract.Model()

    override fun login(loginRequest: LoginRequest) {
        mModel.login(loginRequest).load(
            mModel, mView, success = {
                mView?.loginSucc(it.data)
            }
        )
    }

    override fun sendCode(phone: String) {
        // SMS sending reuses the register flow's model, and this presenter only ever calls
        // smsCodeSent with true.
        RegisterContract.Model().sendCode(phone).load(
            mView, success = {
                mView?.smsCodeSent(true)
            }
        )
    }
}

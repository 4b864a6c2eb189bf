/*
 * Defines the login MVP contract: the View callbacks the presenter reports results through, the
 * Presenter actions the activity triggers, and a Model whose two calls go straight to the shared
 * Retrofit service.
 */
package com.dordelio.ttmic.business.login

import com.dordelio.ttmic.http.BindWeChatReq
import com.dordelio.ttmic.http.LoginRequest
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.User

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface LoginContract {
    interface View : IView {
        fun smsCodeSent(isSent: Boolean)

        fun loginSucc(loginResp: User)

        /**
         * authCode is the WeChat authorization code from the request that produced user.
         */
        fun wechatLoginSucc(user: User, authCode: String)
    }

    /**
     * Both calls return the HttpResult stream unsubscribed; the presenter subscribes through
     * load.
     */
    class Model : BaseModel(), IModel {

        fun login(loginRequest: LoginRequest): Observable<HttpResult<User>> {
            return RetrofitInstance.service.login(loginRequest)
        }

        fun wechatLogin(bindWeChatReq: BindWeChatReq): Observable<HttpResult<User>> {
            return RetrofitInstance.service.wechatLogin(bindWeChatReq)
        }
    }

    /**
     * sendCode has no matching Model method here; the presenter uses RegisterContract.Model for it
     * instead.
     */
    interface Presenter : IPresenter<View> {
        fun sendCode(phone: String)

        fun login(loginRequest: LoginRequest)

        fun wechatLogin(bindWeChatReq: BindWeChatReq)
    }
}

/*
 * Defines the contract for phone and WeChat registration. The View receives results, the Presenter
 * exposes the user actions, and Model turns each action into one call on RetrofitInstance.service
 * that returns an Observable of HttpResult. Model keeps no state, so calls may come in any order.
 */
package com.dordelio.ttmic.business.register

import com.dordelio.ttmic.http.RegStatus
import com.dordelio.ttmic.http.RegisterBindWechat
import com.dordelio.ttmic.http.RegisterRequest
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SmsCode
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.http.WechatRegisterReq

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface RegisterContract {

    interface View : IView {
        fun afterRegister(user: User)
        fun validRegResult(regStatus: RegStatus)
        fun smsCodeSent(isSent: Boolean)
        fun isNameVerified(verified: Boolean)
        /**
         * Called only when register fails because the phone number is already registered; other
         * failures never reach this method.
         */
        fun phoneTaken()
    }

    interface Presenter : IPresenter<View> {
        fun register(info: RegisterRequest)
        fun weChatRegister(info: WechatRegisterReq)
        fun sendCode(phone:String)
        fun validReg(phone: String)
        fun bindWechat(bindWechat:RegisterBindWechat)
    }

    class Model : BaseModel(), IModel {
        fun register(info: RegisterRequest): Observable<HttpResult<User>> {
            return RetrofitInstance.service.register(info)
        }

        fun weChatRegister(info: WechatRegisterReq): Observable<HttpResult<User>> {
            return RetrofitInstance.service.wechatReg(info)
        }

        /**
         * The body type is Any because callers only care whether the request succeeded.
         */
        fun sendCode(phone:String): Observable<HttpResult<Any>> {
            return RetrofitInstance.service.smsCode(SmsCode(phone))
        }

        /**
         * Reuses the SmsCode body to carry the phone number, the same wrapper that sendCode sends.
         */
        fun validReg(phone:String): Observable<HttpResult<RegStatus>> {
            return RetrofitInstance.service.validReg(SmsCode(phone))
        }

        /**
         * Resolves to a User like register, so the same View callback can handle both.
         */
        fun bindWechat(bindWechat: RegisterBindWechat): Observable<HttpResult<User>> {
            return RetrofitInstance.service.registerBindWechat(bindWechat)
        }
    }
}

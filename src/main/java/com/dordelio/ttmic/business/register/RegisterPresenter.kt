/*
 * Drives registration for the View. Each action forwards to the matching Model call and hands the
 * Observable to load together with mView, and a successful HttpResult reaches the trailing lambda.
 * Register, WeChat registration and WeChat binding all end in afterRegister with the returned
 * User. Every call goes through mView?., so results are dropped once the view is gone.
 */
package com.dordelio.ttmic.business.register

import com.dordelio.ttmic.http.RegisterBindWechat
import com.dordelio.ttmic.http.RegisterRequest
import com.dordelio.ttmic.http.WechatRegisterReq

import per.aniao.baselib.Toast
import per.aniao.baselib.load
import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.mvp.BasePresenter

class RegisterPresenter : BasePresenter<RegisterContract.Model, RegisterContract.View>(), RegisterContract.Presenter {
    override fun createModel(): RegisterContract.Model {
        return RegisterContract.Model()
    }


    override fun register(info: RegisterRequest) {

        // Only this call supplies onError, so a taken phone number becomes its own View callback
        // instead of a generic error.
        mModel.register(info).load(mView, onError = {
            // 10000007: the phone number is already registered
            if (it.code == 10000007) {
                mView?.phoneTaken()
            } else {
                // Uses the application context, so the message still shows when the view is
                // absent.
                Toast(BaseApp.instance, it.msg)
            }
        }) {
            mView?.afterRegister(it.data)
        }
    }

    override fun weChatRegister(info: WechatRegisterReq) {
        // There is no onError here, so a taken number is never turned into phoneTaken on this
        // path.
        mModel.weChatRegister(info).load(mView) {
            mView?.afterRegister(it.data)
        }
    }

    override fun sendCode(phone: String) {
        mModel.sendCode(phone).load(mView) {
            // The Any payload is ignored; reaching this block is the only signal the code was
            // sent.
            mView?.smsCodeSent(true)
        }
    }

    override fun validReg(phone: String) {
        mModel.validReg(phone).load(mView) {
            // RegStatus is passed through unchanged, and the View decides what to do with it.
            mView?.validRegResult(it.data)
        }
    }

    override fun bindWechat(bindWechat: RegisterBindWechat) {
        mModel.bindWechat(bindWechat).load(mView) {
            mView?.afterRegister(it.data)
        }
    }
}

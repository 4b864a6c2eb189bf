/*
 * Holds the coin recharge contract. The presenter takes a chosen RechargeOption, and the Model
 * sends a RechargeOptionReq to the service's wepayPrePay call. The view receives the resulting
 * WepayPrePay.
 */
package com.dordelio.ttmic.business.wallet.coin

import com.dordelio.ttmic.http.RechargeOption
import com.dordelio.ttmic.http.RechargeOptionReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.WepayPrePay

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface CoinContract {
    interface View: IView {
        fun getPrepayInfoSucc(wepayPrePay: WepayPrePay)
    }

    interface Presenter: IPresenter<View> {
        fun getPrePayInfo(rechargeOption: RechargeOption)
    }

    class Model : BaseModel(), IModel {
        /**
         * This takes the request type rather than RechargeOption, so the presenter has to build
         * the request from the chosen option first.
         */
        fun getPrePayInfo(rechargeOptionReq: RechargeOptionReq): Observable<HttpResult<WepayPrePay>>  = RetrofitInstance.service.wepayPrePay(rechargeOptionReq)
    }
}

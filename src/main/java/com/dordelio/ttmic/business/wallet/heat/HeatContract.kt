/*
 * Declares the withdraw contract between HeatFragment and HeatPresenter: the presenter takes the
 * amount as text, the model posts it as a WithdrawReq through the shared Retrofit service, and the
 * view is told only of success.
 */
package com.dordelio.ttmic.business.wallet.heat

import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.WithdrawReq

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface HeatContract {

    interface Presenter : IPresenter<View> {
        fun withdrawApply(popularity: String)
    }

    interface View : IView {
        fun afterWithdrawSucc()
    }

    class Model : BaseModel(), IModel {
        fun withdrawApply(popularity: String): Observable<HttpResult<Any>> {
            return RetrofitInstance.service.withdrawApply(WithdrawReq(popularity))
        }
    }
}

/*
 * Defines the contract between the bill screen and its presenter, plus the model that issues the
 * two bill requests. Both model calls send a default-constructed Page and return an Observable of
 * HttpResult wrapping BillResp, which the presenter subscribes to.
 */
package com.dordelio.ttmic.business.wallet_detail

import com.dordelio.ttmic.http.BillResp
import com.dordelio.ttmic.http.Page
import com.dordelio.ttmic.http.RetrofitInstance

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface DetailContract {
    interface View: IView{
        fun updateList(resp: BillResp)
    }

    interface Presenter: IPresenter<View>{
        fun getFoxBill()

        fun getHeatBill()
    }

    class Model: BaseModel(), IModel{
        fun getFoxBill(): Observable<HttpResult<BillResp>> =
            RetrofitInstance.service.getFoxCoinBill(Page())

        fun getHeatBill(): Observable<HttpResult<BillResp>> =
            RetrofitInstance.service.getHeatBill(Page())
    }
}

/*
 * Defines the wallet screen's MVP contract. The presenter's getWalletInfo calls the Model, which
 * returns the service's getWallet observable. The view receives the ChargeListResp through
 * getWalletInfoSucc.
 */
package com.dordelio.ttmic.business.wallet

import com.dordelio.ttmic.http.ChargeListResp
import com.dordelio.ttmic.http.RetrofitInstance

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface WalletContract {
    interface View: IView {
        fun getWalletInfoSucc(resp: ChargeListResp)
    }

    interface Presenter: IPresenter<View> {
        fun getWalletInfo()
    }

    class Model : BaseModel(), IModel {
        fun getWalletInfo(): Observable<HttpResult<ChargeListResp>> = RetrofitInstance.service.getWallet()
    }
}

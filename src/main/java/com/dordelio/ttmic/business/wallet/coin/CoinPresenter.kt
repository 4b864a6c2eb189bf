/*
 * Turns a chosen RechargeOption into a request, asks the model for prepay info and passes the
 * response data back to the view.
 */
package com.dordelio.ttmic.business.wallet.coin

import com.dordelio.ttmic.http.RechargeOption
import com.dordelio.ttmic.http.RechargeOptionReq
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class CoinPresenter : BasePresenter<CoinContract.Model, CoinContract.View>(), CoinContract.Presenter {

    override fun createModel(): CoinContract.Model {
        return CoinContract.Model()
    }

    override fun getPrePayInfo(rechargeOption: RechargeOption) {
        // The request copies coin, money and rechargeOptionId from the option; the result goes to
        // the view only while mView is non-null.
        mModel.getPrePayInfo(RechargeOptionReq(rechargeOption.coin, rechargeOption.money, rechargeOption.rechargeOptionId))
                .load(mView) {
                    mView?.getPrepayInfoSucc(it.data)
                }
    }
}

/*
 * Runs the model's withdraw request through load with the attached view; on success it calls
 * afterWithdrawSucc, which the safe call skips once mView is null.
 */
package com.dordelio.ttmic.business.wallet.heat

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class HeatPresenter :
    BasePresenter<HeatContract.Model, HeatContract.View>(),
    HeatContract.Presenter {

    override fun createModel(): HeatContract.Model {
        return HeatContract.Model()
    }

    override fun withdrawApply(popularity: String) {
        mModel.withdrawApply(popularity).load(
            mView,
            success = {
                mView?.afterWithdrawSucc()
            }
        )
    }

}

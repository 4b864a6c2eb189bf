/*
 * Connects each bill request from the model to the view by subscribing through load. On success it
 * passes the response data to updateList, and does nothing if the view is already null.
 */
package com.dordelio.ttmic.business.wallet_detail

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class DetailPresenter : BasePresenter<DetailContract.Model, DetailContract.View>(), DetailContract.Presenter {
    override fun createModel() = DetailContract.Model()

    override fun getFoxBill() {
        mModel.getFoxBill().load(mView, false, {
            mView?.updateList(it.data)
        })
    }

    override fun getHeatBill() {
        mModel.getHeatBill().load(mView, false, {
            mView?.updateList(it.data)
        })
    }
}

/*
 * Links the model and the view: getFans subscribes to the model's request through load and hands
 * the response data to the view.
 */
package com.dordelio.ttmic.business.me.fans

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class FansPresenter : BasePresenter<FansContract.Model, FansContract.View>(), FansContract.Presenter {

    override fun createModel(): FansContract.Model = FansContract.Model()

    override fun getFans() {
        mModel.getFans().load(mView) {
            // mView may be null, and then the result is dropped.
            mView?.updateList(it.data)
        }
    }
}

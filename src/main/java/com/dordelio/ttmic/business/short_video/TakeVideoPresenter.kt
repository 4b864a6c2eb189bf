/*
 * Presenter for the recording screen; its only override hands the base presenter a new, empty
 * TakeVideoContract.Model.
 */
package com.dordelio.ttmic.business.short_video

import per.aniao.baselib.mvp.BasePresenter

class TakeVideoPresenter : BasePresenter<TakeVideoContract.Model, TakeVideoContract.View>(),
    TakeVideoContract.Presenter {


    override fun createModel(): TakeVideoContract.Model {
        return TakeVideoContract.Model()
    }
}

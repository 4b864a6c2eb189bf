/*
 * Supplies the pull screen's presenter, whose createModel returns a new empty contract Model.
 */
package com.dordelio.ttmic.business.ktv_pull

import per.aniao.baselib.mvp.BasePresenter

class KtvPullPresenter : BasePresenter<KtvPullContract.Model, KtvPullContract.View>(), KtvPullContract.Presenter {

    override fun createModel() = KtvPullContract.Model()

}

/*
 * Supplies the push screen's presenter, whose createModel returns a new empty contract Model.
 */
package com.dordelio.ttmic.business.ktv_push

import per.aniao.baselib.mvp.BasePresenter

class KtvPushPresenter : BasePresenter<KtvPushContract.Model, KtvPushContract.View>(), KtvPushContract.Presenter {

    override fun createModel() = KtvPushContract.Model()

}

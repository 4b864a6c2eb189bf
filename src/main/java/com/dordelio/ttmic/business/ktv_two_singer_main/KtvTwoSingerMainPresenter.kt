/*
 * Supplies the screen's presenter; its only work of its own is handing the base presenter a new
 * contract Model.
 */
package com.dordelio.ttmic.business.ktv_two_singer_main

import per.aniao.baselib.mvp.BasePresenter

class KtvTwoSingerMainPresenter : BasePresenter<KtvTwoSingerMainContract.Model, KtvTwoSingerMainContract.View>(),
    KtvTwoSingerMainContract.Presenter {
    override fun createModel() = KtvTwoSingerMainContract.Model()

}

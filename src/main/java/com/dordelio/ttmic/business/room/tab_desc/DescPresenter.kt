/*
 * Presenter for the description tab; it only supplies the empty contract model and adds no
 * behavior.
 */
package com.dordelio.ttmic.business.room.tab_desc

import per.aniao.baselib.mvp.BasePresenter

class DescPresenter : DescContract.Presenter,
    BasePresenter<DescContract.Model, DescContract.View>() {

    override fun createModel() = DescContract.Model()
}

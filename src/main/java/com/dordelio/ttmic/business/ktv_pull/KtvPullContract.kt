/*
 * Declares the empty view, presenter and model types that tie the pull screen to the shared MVP
 * base classes.
 */
package com.dordelio.ttmic.business.ktv_pull

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface KtvPullContract {

    interface View : IView

    interface Presenter : IPresenter<View>

    class Model : BaseModel(), IModel {

    }
}

/*
 * Declares the MVP contract for the pull screen; the view, presenter and model add nothing to the
 * base types.
 */
package com.dordelio.ttmic.business.stream_pull

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface StreamPullContract {
    interface Presenter : IPresenter<View>
    interface View : IView
    class Model : BaseModel(), IModel {
    }
}

/*
 * Declares the MVP contract shared by the push and login screens; none of its parts add members.
 */
package com.dordelio.ttmic.business.stream_push

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface StreamPushContract {
    interface Presenter : IPresenter<View>
    interface View : IView {
    }

    class Model : BaseModel(), IModel {

    }
}

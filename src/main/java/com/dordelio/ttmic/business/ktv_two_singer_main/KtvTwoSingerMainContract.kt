/*
 * Declares the View, Presenter and Model types that the activity and presenter bind together; none
 * adds members to its base type.
 */
package com.dordelio.ttmic.business.ktv_two_singer_main

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface KtvTwoSingerMainContract {

    interface View : IView {
    }

    interface Presenter : IPresenter<View> {

    }

    class Model : BaseModel(), IModel {

    }

}

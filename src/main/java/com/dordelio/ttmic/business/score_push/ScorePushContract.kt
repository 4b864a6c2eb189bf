/*
 * Declares the empty view and presenter interfaces and the model class that connect the score push
 * screen to its presenter.
 */
package com.dordelio.ttmic.business.score_push

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface ScorePushContract {

    interface View : IView {

    }

    interface Presenter : IPresenter<View> {

    }

    class Model : BaseModel(), IModel {

    }
}

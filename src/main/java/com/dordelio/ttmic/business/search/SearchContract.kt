/*
 * Declares the empty view and presenter interfaces and the model class that link the search screen
 * to its presenter.
 */
package com.dordelio.ttmic.business.search

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface SearchContract {

    interface View : IView {

    }

    interface Presenter : IPresenter<View> {

    }

    class Model : BaseModel(), IModel {

    }
}

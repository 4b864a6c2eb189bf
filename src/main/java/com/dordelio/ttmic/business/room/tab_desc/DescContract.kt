/*
 * Declares the MVP roles for the room description tab; all three are empty and add nothing to the
 * base types.
 */
package com.dordelio.ttmic.business.room.tab_desc

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface DescContract {

    interface View : IView {}

    class Model : BaseModel(), IModel {}

    interface Presenter : IPresenter<View> {}
}

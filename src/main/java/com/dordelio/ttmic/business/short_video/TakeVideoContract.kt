/*
 * Declares the MVP roles for the recording screen; View, Presenter and Model add no members to
 * their base library types.
 */
package com.dordelio.ttmic.business.short_video

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface TakeVideoContract{
    interface View:IView{

    }
    interface Presenter:IPresenter<TakeVideoContract.View>{
    }
    class Model:BaseModel(),IModel{

    }
}

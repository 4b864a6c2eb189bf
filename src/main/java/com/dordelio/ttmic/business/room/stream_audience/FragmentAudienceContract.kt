/*
 * Declares the audience screen's MVP contract: the view can reveal the singer layout, the
 * presenter sends singing, leave and score actions, and the model adds nothing to BaseModel.
 */
package com.dordelio.ttmic.business.room.stream_audience

import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface FragmentAudienceContract {

    interface View : IView {

        fun showSingerLayout()

    }

    interface Presenter : IPresenter<View> {

        fun startSinging(streamId: String)

        fun judgeLeave()

        fun sendScore(userId: String,score: Int)
    }

    class Model : BaseModel(), IModel {

    }


}

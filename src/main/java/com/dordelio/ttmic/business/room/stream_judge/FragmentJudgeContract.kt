/*
 * Declares the judge screen's MVP contract. The view adds nothing beyond IView, and the presenter
 * covers leaving, scoring and the start of singing. The model turns a score request into a
 * Retrofit call.
 */
package com.dordelio.ttmic.business.room.stream_judge

import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.SendScoreReq
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface FragmentJudgeContract {

    interface View : IView

    interface Presenter : IPresenter<View> {
        fun judgeLeave()
        fun sendScore(matchId: String, userId: String, score: Int)
        fun startSinging(streamId: String)
    }

    class Model: BaseModel(), IModel {
        /**
         * Returns the service observable unchanged. The body is typed Any, so callers get no typed
         * data back.
         */
        fun sendScore(sendScoreReq: SendScoreReq): Observable<HttpResult<Any>> {
            return RetrofitInstance.service.sendScore(sendScoreReq)
        }
    }

}

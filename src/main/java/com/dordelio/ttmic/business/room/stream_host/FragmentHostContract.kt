/*
 * Defines the host screen's MVP contract. Its model wraps calls on the shared Retrofit service and
 * returns each as an RxJava Observable of HttpResult without subscribing, so the caller decides
 * when a request runs and on which thread.
 */
package com.dordelio.ttmic.business.room.stream_host

import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.GetScoreReq
import com.dordelio.ttmic.http.GetScoreResp
import com.dordelio.ttmic.http.Id
import com.dordelio.ttmic.http.NextSongResp
import com.dordelio.ttmic.http.NotifyLeaveResp
import com.dordelio.ttmic.http.RetrofitInstance

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface FragmentHostContract {

    interface Presenter : IPresenter<View> {
        fun nextSong(matchId: String)
        fun topSong()
        fun stopSong()
        fun broadcastScore(matchId: String, userId: String)
        fun requestHost(isPrimary: Boolean)
        fun exitHost()
    }

    interface View : IView {
        fun leaveHost()
    }

    class Model : BaseModel(), IModel {
        fun notifyLeave(): Observable<HttpResult<NotifyLeaveResp>> {
            // Sends the logged-in user's id wrapped in Id; the !! throws when no user is set.
            return RetrofitInstance.service.notifyBELeave(Id(BaseApplication.user!!.userId))
        }

        fun nextSong(matchId: String): Observable<HttpResult<NextSongResp>> {
            // The same Id wrapper carries a match id here rather than a user id.
            return RetrofitInstance.service.nextSong(Id(matchId))
        }

        /**
         * Fetches one user's score in the given match.
         */
        fun getScore(matchId: String, userId: String): Observable<HttpResult<GetScoreResp>> {
            return RetrofitInstance.service.getScore(GetScoreReq(matchId, userId = userId))
        }
    }
}

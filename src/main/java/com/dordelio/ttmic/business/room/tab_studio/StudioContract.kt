/*
 * Declares the studio tab's MVP contract, made of a Model, a View and a Presenter. The Model makes
 * no changes of its own: each method returns the RetrofitInstance service call as an Observable of
 * HttpResult. The presenter subscribes to these Observables and turns the results into room and
 * EventBus messages. The View receives comment and gift messages from the live room.
 */
package com.dordelio.ttmic.business.room.tab_studio

import com.dordelio.ttmic.http.ChooseSongReq
import com.dordelio.ttmic.http.Id
import com.dordelio.ttmic.http.JudgeUpResp
import com.dordelio.ttmic.http.KickoutReq
import com.dordelio.ttmic.http.RetrofitInstance
import com.zego.zegoliveroom.entity.ZegoRoomMessage

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface StudioContract {
    class Model : BaseModel(), IModel {
        /**
         * Takes a KickoutReq, not an Id. The presenter fills it with the match id and the current
         * user's id.
         */
        fun judgeUp(id: KickoutReq): Observable<HttpResult<JudgeUpResp>> {
            return RetrofitInstance.service.judgeUp(id)
        }

        fun judgeDown(id: Id): Observable<HttpResult<Any>> {
            return RetrofitInstance.service.judgeDown(id)
        }

        /**
         * The name differs from the service method: this forwards to chooseSong.
         */
        fun singSong(chooseSongReq: ChooseSongReq): Observable<HttpResult<Any>> {
            return RetrofitInstance.service.chooseSong(chooseSongReq)
        }
    }

    interface View : IView {
        fun recvComment(msg: ZegoRoomMessage)
        fun recvGift(msg: ZegoRoomMessage)
    }

    /**
     * The IPresenter generic binds this presenter to the View above.
     */
    interface Presenter : IPresenter<View> {
        fun sendComment(comment: String)
        fun sendGift(type: String)
        fun dealWithSystemMsg(msg: ZegoRoomMessage)
        fun singSong(matchId: String, isVideo: Boolean, songId: String)
        fun judgeUp(matchId: String)
        fun judgeDown()
    }
}

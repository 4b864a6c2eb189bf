/*
 * Defines the MVP roles for creating a game room. The presenter submits a CreateGameRequest, and
 * the model posts it through the shared Retrofit service's createMatch call. The view then
 * receives the CreateGameResp, which carries the room id, stream id and target parameter.
 */
package com.dordelio.ttmic.business.room_start

import com.dordelio.ttmic.http.CreateGameRequest
import com.dordelio.ttmic.http.CreateGameResp
import com.dordelio.ttmic.http.RetrofitInstance

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface RoomStartContract {

    interface Presenter : IPresenter<View> {
        fun createGame(createGameRequest: CreateGameRequest)
    }

    interface View : IView {
        fun createGameSucc(createGameResp: CreateGameResp)
    }

    class Model : BaseModel(), IModel {
        /**
         * The request is sent as given, already checked by validate().
         */
        fun createGame(createGameRequest: CreateGameRequest): Observable<HttpResult<CreateGameResp>> {
            return RetrofitInstance.service.createMatch(createGameRequest)
        }
    }

}

/*
 * Bridges RoomStartActivity and the create-game request: createGame gets the Observable from the
 * model, runs it through load with the view, and passes only the response data to createGameSucc.
 */
package com.dordelio.ttmic.business.room_start

import com.dordelio.ttmic.http.CreateGameRequest

import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class RoomStartPresenter : BasePresenter<RoomStartContract.Model, RoomStartContract.View>(),
    RoomStartContract.Presenter {

    override fun createModel(): RoomStartContract.Model {
        return RoomStartContract.Model()
    }

    /**
     * The result reaches the view only while it is still attached.
     */
    override fun createGame(createGameRequest: CreateGameRequest) {
        mModel
            .createGame(createGameRequest)
            .load(mView) {
                mView?.createGameSucc(it.data)
            }
    }

}

/*
 * Requests the room list through the Model; on success it passes the response's data to the View,
 * and nothing is delivered while mView is null.
 */
package com.dordelio.ttmic.business.live

import com.dordelio.ttmic.http.RoomListReq
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class LivePresenter: BasePresenter<LiveContract.Model,LiveContract.View>(), LiveContract.Presenter {
    override fun loadRoomList(roomListReq: RoomListReq) {
        mModel.loadRoomList(roomListReq).load(mModel,mView,false, { roomListResp ->
            mView?.loadRoomListSucc(roomListResp.data)
        })
    }

    override fun createModel(): LiveContract.Model = LiveContract.Model()

}

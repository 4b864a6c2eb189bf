/*
 * Describes the top live tab: its presenter takes a room-list request, the Model sends it through
 * the shared Retrofit service, and the View gets the room list back on success.
 */
package com.dordelio.ttmic.business.live

import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.RoomListReq
import com.dordelio.ttmic.http.RoomListResp
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface LiveContract {
    interface View:IView{
        fun loadRoomListSucc(roomListResp: RoomListResp)
    }
    interface Presenter:IPresenter<View>{
        fun loadRoomList(roomListReq: RoomListReq)
    }
    class Model:BaseModel(),IModel{
        /**
         * Returns the service's Observable unchanged, so the presenter decides how it is
         * subscribed.
         */
        fun loadRoomList(roomListReq: RoomListReq):Observable<HttpResult<RoomListResp>> = RetrofitInstance.service.getRoomList(roomListReq)
    }
}

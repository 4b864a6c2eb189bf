/*
 * Defines how a live category page gets banners and rooms: the presenter takes the requests, the
 * Model turns them into Retrofit observables of HttpResult, and the View receives the unwrapped
 * responses on success.
 */
package com.dordelio.ttmic.business.live

import com.dordelio.ttmic.http.BannerListRep
import com.dordelio.ttmic.http.BannerListResp
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.RoomListReq
import com.dordelio.ttmic.http.RoomListResp
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface KindContract {
    interface View: IView{
        fun loadBannerListSucc(bannerListResp:BannerListResp)
        fun loadRoomListSucc(roomListResp: RoomListResp)

    }
    interface Presenter: IPresenter<View>{
        fun loadRoomList(roomListReq: RoomListReq)
        fun loadBannerList(bannerListRep: BannerListRep)

    }
    class Model: BaseModel(),IModel{
        /**
         * Passes the request straight to the shared Retrofit service and returns its Observable,
         * so subscribing is left to the presenter.
         */
        fun loadRoomList(roomListReq: RoomListReq): Observable<HttpResult<RoomListResp>> = RetrofitInstance.service.getRoomList(roomListReq)
        fun loadBannerList():Observable<HttpResult<BannerListResp>> =RetrofitInstance.service.loadBannerList()
    }
}

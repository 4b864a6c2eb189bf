/*
 * Links a category page to its Model: each call subscribes to the Model's observable through load
 * and, on success, passes the response's data to the View.
 */
package com.dordelio.ttmic.business.live.kind

import com.dordelio.ttmic.business.live.KindContract
import com.dordelio.ttmic.http.BannerListRep
import com.dordelio.ttmic.http.RoomListReq
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class KindPresenter:BasePresenter<KindContract.Model,KindContract.View>(),KindContract.Presenter {

    override fun loadBannerList(bannerListRep: BannerListRep) {
        // it is the HttpResult, and it.data is the BannerListResp inside it; because mView is
        // nullable, nothing is delivered while it is null.
        mModel.loadBannerList().load(mModel,mView,false,  {
            mView?.loadBannerListSucc(
                it.data
            )
        })
    }

    override fun loadRoomList(roomListReq: RoomListReq) {
        mModel.loadRoomList(roomListReq).load(mModel,mView,false,{
            mView?.loadRoomListSucc(it.data)
        })
    }

    override fun createModel(): KindContract.Model = KindContract.Model()
}

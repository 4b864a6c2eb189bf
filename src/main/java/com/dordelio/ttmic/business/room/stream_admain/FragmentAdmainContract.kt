/*
 * Defines the contract between the room admin screen's View, Presenter and Model. The Presenter
 * receives admin actions: close the room, change mic permission, answer a host request, kick a
 * user or block their mic. It calls the Model, whose methods each wrap one endpoint of the shared
 * Retrofit service as an Observable of HttpResult. Results go back through the View callbacks.
 */
package com.dordelio.ttmic.business.room.stream_admain

import com.dordelio.ttmic.http.AgreeHostUp
import com.dordelio.ttmic.http.AgreeHostUpResp
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.KickoutReq
import com.dordelio.ttmic.http.MicPermissionReq
import com.dordelio.ttmic.http.RetrofitInstance

import io.reactivex.Observable

import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

interface FragmentAdmainContract {

    /**
     * The presenter calls changePermissionFail only when the permission request fails, and
     * approveHost only after the server accepts an approval.
     */
    interface View : IView {
        /**
         * 修改公麦权限后, 如果失败回调此方法
         */
        fun changePermissionFail()

        /**
         * 点击了同意申请公麦后, 成功回调.
         */
        fun approveHost(streamId: String, data: HostUp)

        fun onRequestHost()
    }

    interface Presenter : IPresenter<View> {
        /**
         * 关闭房间
         */
        fun closeRoom()

        /**
         * 通过公麦房权限
         */
        fun changePermission(matchId:String, permission:Int)

        /**
         * 同意 或 拒绝公麦申请
         */
        fun replyHost(isApprove:Boolean, matchId: String, host: HostUp)

        /**
         * 踢出房间
         */
        fun kickOut(matchId:String, kickedId:String)

        /**
         * 禁止上麦
         */
        fun blockMic(matchId:String, blockMicId:String)
    }

    class Model : BaseModel(), IModel {

        fun kickOut(kick: KickoutReq): Observable<HttpResult<Any>> =
            RetrofitInstance.service.kickOut(kick)

        /**
         * Calls the notifyBE endpoint. The streamId in its AgreeHostUpResp is what the presenter
         * hands to the View and to the room message.
         */
        fun notifyUp(agreeHostUp: AgreeHostUp): Observable<HttpResult<AgreeHostUpResp>> =
            RetrofitInstance.service.notifyBE(agreeHostUp)

        fun changePermission(micPermissionReq: MicPermissionReq): Observable<HttpResult<Any>> =
            RetrofitInstance.service.setMicPermission(micPermissionReq)

        /**
         * Reuses KickoutReq for the block request, with the blocked user's id in the slot used for
         * the kicked user.
         */
        fun blockMic(blockMicReq: KickoutReq): Observable<HttpResult<Any>> =
            RetrofitInstance.service.blockMic(blockMicReq)
    }

}

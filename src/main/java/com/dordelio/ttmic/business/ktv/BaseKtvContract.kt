/*
 * Defines the contract for a karaoke live room under a model-view-presenter split: View lists the
 * callbacks a screen implements, Presenter lists the actions that screen triggers, and Model turns
 * each action into one call on RetrofitInstance.service. The intended flow is view to presenter to
 * Model, with the response coming back through a matching View callback such as getInfoSucc or
 * setAdminSucc. Model keeps no state, and each of its methods returns an RxJava Observable of
 * HttpResult. With Retrofit's RxJava adapter, the request only goes out once the presenter
 * subscribes to that Observable.
 */
package com.dordelio.ttmic.business.ktv

import com.google.gson.JsonObject
import com.dordelio.ttmic.http.AudienceList
import com.dordelio.ttmic.http.BlankMicReq
import com.dordelio.ttmic.http.GiftResp
import com.dordelio.ttmic.http.LiveId
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.http.LiveSongInfoReq
import com.dordelio.ttmic.http.LiveStartSingingReq
import com.dordelio.ttmic.http.LiveStartSingingResp
import com.dordelio.ttmic.http.NextSong
import com.dordelio.ttmic.http.RetrofitInstance
import com.dordelio.ttmic.http.RoomManager
import com.dordelio.ttmic.http.SongInfoResp
import com.dordelio.ttmic.http.StartComment
import com.dordelio.ttmic.http.StopSingingReq
import com.dordelio.ttmic.http.UpdateUser
import com.dordelio.ttmic.http.UserId
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import io.reactivex.Observable
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.mvp.BaseModel
import per.aniao.baselib.mvp.IModel
import per.aniao.baselib.mvp.IPresenter
import per.aniao.baselib.mvp.IView

/**
 * Has no members of its own and only groups the three nested types.
 */
class BaseKtvContract {

    /**
     * Callbacks the presenter uses to push results into the screen; recvGift and recvComment
     * receive raw ZegoRoomMessage objects from the Zego room rather than parsed types.
     */
    interface View : IView {
        fun getInfoSucc(info: LiveInfoResp)

        fun getAudienceSucc(resp: AudienceList)

        fun getGiftListSucc(resp: GiftResp)

        fun blankMicReady(songInfo: SongInfoResp)

        fun afterStopBlankMic()

        fun setBlankMicSucc()

        fun stopSingingSucc()

        fun startSinging(songInfo: SongInfoResp)

        fun showReadyLayout(songInfo: SongInfoResp)

        fun getLyric(lrcPath: String)

        fun pull(streamId: String)

        fun stopPush()

        fun recvGift(msg: ZegoRoomMessage)

        fun startComment()

        fun closeComment()

        fun recvComment(msg: ZegoRoomMessage)

        fun follow()

        fun setAdminSucc(userId: String)

        fun removeAdminSucc(userId: String)
    }

    /**
     * Every action returns Unit, so its outcome reaches the screen only through the View
     * callbacks.
     */
    interface Presenter : IPresenter<View> {
        /**
         * Takes loose fields, while Model.chooseSong expects a LiveStartSingingReq, so an
         * implementation has to build that request from these arguments.
         */
        fun chooseSong(liveId: String, isVideo: Boolean, songId: String, targetParam: JsonObject)

        fun startSinging(liveStartSingingReq: LiveStartSingingReq, songInfo: SongInfoResp)

        fun startComment(liveId: String)

        fun getGiftList()

        fun getRoomInfo(targetParam: JsonObject)

        fun getAudience(targetParam: JsonObject)

        fun getSongInfo(liveSongInfoReq: LiveSongInfoReq)

        fun stopSinging(stopSingingReq: StopSingingReq)

        fun checkSingingStatus(targetParam: JsonObject)

        fun sendMicHealthCheck(liveId: String)

        fun updateAudienceList(updateUser: UpdateUser)

        fun stopBlankMic(blankMicReq: BlankMicReq)

        fun setBlankMic(blankMicReq: BlankMicReq)

        fun closeLive(targetParam: JsonObject)

        fun nextSong(nextSong: NextSong)

        fun sendComment(comment: String)

        fun kickOut(kickOut: RoomManager)

        /**
         * Takes a plain String, but Model.userQuitHome expects a LiveId, so the wrapping has to
         * happen in the presenter.
         */
        fun userQuitHome(liveId: String)

        fun follow(userId: UserId)

        fun setAdmin(setAdmin: RoomManager)

        fun removeAdmin(roomManager: RoomManager)
    }

    /**
     * Declared open so that a room-specific model can subclass it and add calls.
     */
    open class Model : BaseModel(), IModel {
        fun getRoomInfo(targetParam: JsonObject): Observable<HttpResult<LiveInfoResp>> = RetrofitInstance.service.getLiveRoomInfo(targetParam)

        /**
         * Takes the same LiveStartSingingReq type as startSing but calls a different endpoint,
         * chooseLiveSong.
         */
        fun chooseSong(liveSinging: LiveStartSingingReq): Observable<HttpResult<LiveStartSingingResp>> = RetrofitInstance.service.chooseLiveSong(liveSinging)

        fun startSing(liveStartSingingReq: LiveStartSingingReq): Observable<HttpResult<LiveStartSingingResp>> = RetrofitInstance.service.liveStartSing(liveStartSingingReq)

        fun startComment(startComment: StartComment): Observable<HttpResult<Any>> = RetrofitInstance.service.startComment(startComment)

        fun getAudiences(targetParam: JsonObject): Observable<HttpResult<AudienceList>> = RetrofitInstance.service.getAudiences(targetParam)

        fun getGiftList(): Observable<HttpResult<GiftResp>> = RetrofitInstance.service.getGiftList()

        fun stopSinging(stopSingingReq: StopSingingReq): Observable<HttpResult<Any>> = RetrofitInstance.service.liveStopSinging(stopSingingReq)

        /**
         * Returns the current song as SongInfoResp, the same payload type that getSongInfo
         * returns.
         */
        fun checkSingingStatus(targetParam: JsonObject): Observable<HttpResult<SongInfoResp>> = RetrofitInstance.service.checkSingingStatus(targetParam)

        fun updateAudienceList(updateUser: UpdateUser): Observable<HttpResult<Any>> = RetrofitInstance.service.updateAudience(updateUser)

        fun stopBlankMic(blankMicReq: BlankMicReq): Observable<HttpResult<Any>> = RetrofitInstance.service.stopBlankMic(blankMicReq)

        fun setBlankMic(blankMicReq: BlankMicReq): Observable<HttpResult<Any>> = RetrofitInstance.service.setBlankMic(blankMicReq)

        fun closeLive(targetParam: JsonObject): Observable<HttpResult<Any>> = RetrofitInstance.service.closeLive(targetParam)

        fun nextSong(nextSong: NextSong): Observable<HttpResult<Any>> = RetrofitInstance.service.nextSong(nextSong)

        fun follow(userId: UserId): Observable<HttpResult<Any>> = RetrofitInstance.service.follow(userId)

        /**
         * setAdmin, removeAdmin and kickOut all send a RoomManager body and differ only in the
         * endpoint they call.
         */
        fun setAdmin(setAdmin: RoomManager): Observable<HttpResult<Any>> = RetrofitInstance.service.setRoomManager(setAdmin)

        fun removeAdmin(roomManager: RoomManager): Observable<HttpResult<Any>> = RetrofitInstance.service.unsetRoomManager(roomManager)

        fun kickOut(kickOut: RoomManager): Observable<HttpResult<Any>> = RetrofitInstance.service.kickOutRoom(kickOut)

        fun userQuitHome(liveId: LiveId): Observable<HttpResult<Any>> = RetrofitInstance.service.userQuitHome(liveId)

        fun getSongInfo(liveSongInfoReq: LiveSongInfoReq): Observable<HttpResult<SongInfoResp>> = RetrofitInstance.service.getSongInfo(liveSongInfoReq)

        /**
         * Wraps the raw id in LiveId itself, unlike userQuitHome, which expects its caller to do
         * the wrapping.
         */
        fun sendMicHealthCheck(liveId: String): Observable<HttpResult<Any>> = RetrofitInstance.service.liveMikeHealthCheck(LiveId(liveId))
    }
}

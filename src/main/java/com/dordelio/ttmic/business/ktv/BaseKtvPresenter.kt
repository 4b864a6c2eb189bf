/*
 * Turns karaoke room actions into server requests through the contract's Model and reports the
 * results back to the View. Each call is handed to load together with the View and a callback.
 * Most callbacks just pass the response data to one View method. Some also broadcast a
 * RoomSystemMsg through sendMsg so that other room members learn of the change. Choosing a song
 * chains into checkSingingStatus, whose flag decides which ready screen the View shows. Comments
 * skip the Model and go straight to the Zego live room.
 */
package com.dordelio.ttmic.business.ktv

import com.google.gson.JsonObject
import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.http.AudienceList
import com.dordelio.ttmic.http.BlankMicReq
import com.dordelio.ttmic.http.GiftResp
import com.dordelio.ttmic.http.IMUserId
import com.dordelio.ttmic.http.LiveId
import com.dordelio.ttmic.http.LiveInfoResp
import com.dordelio.ttmic.http.LiveSongInfoReq
import com.dordelio.ttmic.http.LiveStartSingingReq
import com.dordelio.ttmic.http.LiveStartSingingResp
import com.dordelio.ttmic.http.NextSong
import com.dordelio.ttmic.http.RoomManager
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.SongInfoResp
import com.dordelio.ttmic.http.StartComment
import com.dordelio.ttmic.http.StopSingingReq
import com.dordelio.ttmic.http.UpdateUser
import com.dordelio.ttmic.http.UserId
import com.dordelio.ttmic.http.sendMsg
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.base.HttpResult
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

/**
 * mModel comes from createModel and mView from BasePresenter. mView is nullable, so each View call
 * uses ?. and is skipped when it is null.
 */
class BaseKtvPresenter : BasePresenter<BaseKtvContract.Model, BaseKtvContract.View>(),
    BaseKtvContract.Presenter {
    override fun getRoomInfo(targetParam: JsonObject) {
        load(
            mModel.getRoomInfo(targetParam),
            mView
        ) { res: HttpResult<LiveInfoResp> ->
            mView?.getInfoSucc(res.data)
        }
    }

    override fun getAudience(targetParam: JsonObject) {
        load(
            mModel.getAudiences(targetParam),
            mView
        ) { res: HttpResult<AudienceList> ->
            mView?.getAudienceSucc(res.data)
        }
    }

    /**
     * Only lrcPath from the song info response reaches the View; every other field is dropped
     * here.
     */
    override fun getSongInfo(liveSongInfoReq: LiveSongInfoReq) {
        load(
            mModel.getSongInfo(liveSongInfoReq),
            mView
        ) { res: HttpResult<SongInfoResp> ->
            mView?.getLyric(
                res.data.lrcPath
            )
        }
    }

    override fun createModel(): BaseKtvContract.Model = BaseKtvContract.Model()

    override fun follow(userId: UserId) {
        load(
            mModel.follow(userId),
            mView
        ) { res: HttpResult<Any> ->
            mView?.follow()
        }
    }

    override fun chooseSong(
        liveId: String,
        isVideo: Boolean,
        songId: String,
        targetParam: JsonObject
    ) {
        // isVideo maps to 1 and anything else to 2, so false sends 2. On success the View is not
        // updated directly; instead the room state is read again through checkSingingStatus with
        // the same targetParam.
        load(
            mModel.chooseSong(LiveStartSingingReq(liveId, if (isVideo) 1 else 2, songId)), mModel,
            mView
        ) { res: HttpResult<LiveStartSingingResp> ->
            checkSingingStatus(targetParam)
        }
    }

    override fun startSinging(
        liveStartSingingReq: LiveStartSingingReq,
        songInfo: SongInfoResp
    ) {
        load(
            mModel.startSing(liveStartSingingReq),
            mView
        ) { res: HttpResult<LiveStartSingingResp> ->
            mView?.startSinging(songInfo)
        }
    }

    override fun sendComment(comment: String) {
        // The toast depends only on the Boolean that sendRoomMessage returns. The callback's
        // errorCode is only printed to standard output and never checked, so a failure reported
        // through the callback shows nothing to the user.
        if (ZGBaseHelper.sharedInstance().getZegoLiveRoom()
                .sendRoomMessage(1, 1, comment, object : IZegoRoomMessageCallback {
                    override fun onSendRoomMessage(errorCode: Int, roomId: String?, messageId: Long) {
                        println("========")
                        println(errorCode)
                        println(roomId)
                        println(messageId)
                        println("========")
                    }
                })
        ) {
            Toast(BaseApp.instance, BaseApp.instance.getString(R.string.send_msg_success))
        }
    }

    override fun getGiftList() {
        load(
            mModel.getGiftList(),
            mView
        ) { res: HttpResult<GiftResp> ->
            mView?.getGiftListSucc(res.data)
        }
    }

    override fun stopSinging(stopSingingReq: StopSingingReq) {
        load(
            mModel.stopSinging(stopSingingReq), mView, onSucc = { res ->
                mView?.stopSingingSucc()
            }, onCode = { res ->
                if (res.code == 30030019) {
                    mView?.stopSingingSucc()
                }
            })
    }

    override fun checkSingingStatus(targetParam: JsonObject) {
        load(
            mModel.checkSingingStatus(targetParam),
            mView,
            onSucc = { res ->
                when (res.data.flag) {
                    1 -> {
                        mView?.showReadyLayout(res.data)
                    }
                    2 -> {
                        mView?.blankMicReady(res.data)
                    }
                }
            })
    }

    /**
     * The callback is empty, so the View is not told of the result. closeLive, nextSong,
     * userQuitHome and sendMicHealthCheck behave the same way.
     */
    override fun updateAudienceList(updateUser: UpdateUser) {
        load(
            mModel.updateAudienceList(updateUser),
            mView
        ) {
        }
    }

    override fun stopBlankMic(blankMicReq: BlankMicReq) {
        load(
            mModel.stopBlankMic(blankMicReq),
            mView
        ) {
            // The broadcast names the user from the request, not the sender. It goes out before
            // the View's comment input is closed.
            sendMsg(RoomSystemMsg("CLOSE_BLANK_MIC", IMUserId(blankMicReq.userId)))
            mView?.closeComment()
        }
    }

    override fun setBlankMic(blankMicReq: BlankMicReq) {
        load(
            mModel.setBlankMic(blankMicReq),
            mView
        ) {
            // Here the View is updated before the SET_BLANK_MIC broadcast, which is the reverse of
            // the order in stopBlankMic.
            mView?.setBlankMicSucc()
            sendMsg(RoomSystemMsg("SET_BLANK_MIC", IMUserId(blankMicReq.userId)))
        }
    }

    override fun closeLive(targetParam: JsonObject) {
        load(
            mModel.closeLive(targetParam),
            mView
        ) {

        }
    }

    override fun nextSong(nextSong: NextSong) {
        load(
            mModel.nextSong(nextSong),
            mView
        ) {
        }
    }

    override fun kickOut(kickOut: RoomManager) {
        load(
            mModel.kickOut(kickOut),
            mView
        ) {
            // KICK_OUT is broadcast only after the server call succeeds, and it names the removed
            // user.
            sendMsg(RoomSystemMsg("KICK_OUT", IMUserId(kickOut.userId)))
        }
    }

    override fun setAdmin(setAdmin: RoomManager) {
        load(
            mModel.setAdmin(setAdmin),
            mView
        ) {
            // setAdmin and removeAdmin both show a fixed toast text and pass the request's userId
            // on to the View.
            Toast(BaseApp.instance, "设置房管成功")
            mView?.setAdminSucc(setAdmin.userId)
        }
    }

    override fun removeAdmin(roomManager: RoomManager) {
        load(
            mModel.removeAdmin(roomManager),
            mView
        ) {
            Toast(BaseApp.instance, "撤销房管成功")
            mView?.removeAdminSucc(roomManager.userId)
        }
    }

    override fun userQuitHome(liveId: String) {
        load(
            mModel.userQuitHome(LiveId(liveId)),
            mView
        ) { res: HttpResult<Any> ->

        }
    }

    override fun startComment(liveId: String) {
        load(
            mModel.startComment(StartComment(liveId)),
            mView
        ) { res: HttpResult<Any> ->
            mView?.startComment()
            // BaseApplication.user must be set before this runs, because the !! throws otherwise.
            // START_BLANK_MIC names the current user, unlike the blank-mic calls above, which name
            // the user in the request.
            sendMsg(RoomSystemMsg("START_BLANK_MIC", IMUserId(BaseApplication.user!!.userId)))
        }
    }

    override fun sendMicHealthCheck(liveId: String) {
        load(
            mModel.sendMicHealthCheck(liveId),
            mView
        ) {

        }
    }

}

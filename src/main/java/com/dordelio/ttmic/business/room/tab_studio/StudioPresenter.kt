/*
 * Drives the studio tab. Song choice and judge-seat requests go through the model, and the load
 * helper handles their results. Comments and gifts skip the model and go straight to the Zego room
 * as room messages. On success, singSong and judgeUp tell the rest of the room through sendMsg
 * with a RoomSystemMsg, and tell local subscribers through EventBus.
 */
package com.dordelio.ttmic.business.room.tab_studio

import com.dordelio.ttmic.R
import com.dordelio.ttmic.app.BaseApplication
import com.dordelio.ttmic.business.room.SINGER_READY
import com.dordelio.ttmic.http.ChooseSongReq
import com.dordelio.ttmic.http.Id
import com.dordelio.ttmic.http.JoinMic
import com.dordelio.ttmic.http.JudgeUp
import com.dordelio.ttmic.http.KickoutReq
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.sendMsg
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback
import com.zego.zegoliveroom.entity.ZegoRoomMessage

import org.greenrobot.eventbus.EventBus

import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseApp
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

class StudioPresenter : BasePresenter<StudioContract.Model, StudioContract.View>(),
    StudioContract.Presenter {
    override fun createModel(): StudioContract.Model = StudioContract.Model()

    override fun singSong(matchId: String, isVideo: Boolean, songId: String) {
        // pushType is 1 for video and 2 otherwise. On success, other room members get a JOIN_MIC
        // message and local listeners get an EventBus event.
        mModel.singSong(
            ChooseSongReq(
                matchId,
                pushType = if (isVideo) 1 else 2,
                songId = songId
            )
        ).load(
            mModel, mView,
            success = {
                sendMsg(RoomSystemMsg("JOIN_MIC", JoinMic()))
                EventBus.getDefault().post(JoinMic())
            })
    }

    /**
     * The gift type string is sent as the message content. No callback is passed, so the result of
     * the send is never seen here.
     */
    override fun sendGift(type: String) {
        // category 1, type 4: gift message
        ZGBaseHelper.sharedInstance().zegoLiveRoom.sendRoomMessage(
            1,
            4,
            type,
            null
        )
    }

    override fun sendComment(comment: String) {
        // category 1, type 1: comment message
        val sent = ZGBaseHelper.sharedInstance().zegoLiveRoom.sendRoomMessage(
            1,
            1,
            comment,
            object : IZegoRoomMessageCallback {
                // Only prints the send result. The error code, room id and message id are logged
                // and not acted on.
                override fun onSendRoomMessage(errorCode: Int, roomID: String?, msgID: Long) {
                    println("========")
                    println(errorCode)
                    println(roomID)
                    println(msgID)
                    println("========")
                }

            }
        )
        // The toast depends only on the value returned by sendRoomMessage. It is shown before
        // onSendRoomMessage reports the real result, so it can appear even if the send later
        // fails.
        if (sent) BaseApp.instance.Toast(BaseApp.instance.getString(R.string.send_msg_success))
    }

    override fun judgeUp(matchId: String) {
        // The non-null assertion throws if no user is set. Callers must only reach this when
        // logged in.
        val user = BaseApplication.user!!
        mModel.judgeUp(KickoutReq(matchId, user.userId)).load(
            mView,
            success = {
                EventBus.getDefault().post(JudgeStreamId(it.data.streamId))
                sendMsg(RoomSystemMsg("JUDGE_UP",JudgeUp(user.userId, user.nickName, user.headPicPath)))
            })
    }

    override fun judgeDown() {
        val user = BaseApplication.user!!
        mModel.judgeDown(Id(user.userId)).load(
            mView, success = {

            })
    }

    override fun dealWithSystemMsg(msg: ZegoRoomMessage) {
        // Only the part before the first dash is matched. For example, "A-B" gives "A", and
        // content with no dash is compared whole.
        when (msg.content.split("-")[0]) {
            SINGER_READY -> {

            }
        }
    }

}

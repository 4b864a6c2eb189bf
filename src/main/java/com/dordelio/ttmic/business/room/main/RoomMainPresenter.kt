/*
 * Presenter for the room's main screen, with two jobs. On construction it registers an IM callback
 * on the shared Zego live-room instance and turns incoming room messages into EventBus events.
 * Messages whose category is not 2 are posted unchanged. Category 2 messages are read as JSON:
 * their "type" string picks a payload class, and only that payload is posted. Subscribers
 * elsewhere pick up events by class, so the class of the posted object is what routes each
 * message. Separately, getRoomInfo passes a request to the model and hands the returned data to
 * the view.
 */
package com.dordelio.ttmic.business.room.main

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dordelio.ttmic.business.room.tab_studio.UpdateCurrentSinger
import com.dordelio.ttmic.http.BaseMsg
import com.dordelio.ttmic.http.BlockMic
import com.dordelio.ttmic.http.CloseRoom
import com.dordelio.ttmic.http.FinishSinging
import com.dordelio.ttmic.http.HostDown
import com.dordelio.ttmic.http.HostUp
import com.dordelio.ttmic.http.JoinMic
import com.dordelio.ttmic.http.JudgeDown
import com.dordelio.ttmic.http.JudgeUp
import com.dordelio.ttmic.http.KickOut
import com.dordelio.ttmic.http.Next
import com.dordelio.ttmic.http.ReplyHost
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.SendScore
import com.dordelio.ttmic.http.Stop
import com.dordelio.ttmic.http.TopSong
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.im.IZegoIMCallback
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoUserState
import org.greenrobot.eventbus.EventBus
import per.aniao.baselib.load
import per.aniao.baselib.mvp.BasePresenter

/**
 * Generic over the contract's Model and View. The view is reached only through mView?., so a
 * detached view makes the success handler do nothing.
 */
class RoomMainPresenter : BasePresenter<RoomMainContract.Model, RoomMainContract.View>(),
    RoomMainContract.Presenter {

    /**
     * Returns a new no-argument Model on each call.
     */
    override fun createModel(): RoomMainContract.Model {
        return RoomMainContract.Model()
    }

    /**
     * Runs when the presenter is built, so messages are handled from then on even before a view is
     * attached; none of the handlers below touch mView.
     */
    init {
        // All four IZegoIMCallback methods must be implemented, but only onRecvRoomMessage does
        // any work; big-room messages, online-count changes and user updates are ignored.
        ZGBaseHelper.sharedInstance().zegoLiveRoom.setZegoIMCallback(object :
            IZegoIMCallback {
            /*大房间消息*/
            override fun onRecvBigRoomMessage(roomID: String?,
                                              messageList: Array<out ZegoBigRoomMessage>?) {

            }

            /*房间消息*/
            override fun onRecvRoomMessage(roomID: String?, messageList: Array<out ZegoRoomMessage>?) {
                // A null list does nothing. Messages are handled one by one in array order, so
                // events are posted in the order they arrived.
                messageList?.forEach { message ->
                    if (message.messageCategory != 2) {
                        /*非分类2的消息直接转发*/
                        EventBus.getDefault().post(message)
                    } else {
                        /*分类2的消息按类型解析*/
                        /*内容为空或不是JSON的消息不处理*/
                        val msg = runCatching { Gson().fromJson<BaseMsg>(message.content, BaseMsg::class.java) }.getOrNull()
                        // runCatching turns empty or non-JSON content into a null msg, and a null
                        // type or an unlisted type string matches no branch, so such messages are
                        // dropped without an event.
                        when (msg?.type) {
                            "SEND_SCORE" -> {
                                //裁判打分消息
                                val type = object : TypeToken<RoomSystemMsg<SendScore>>() {}.type
                                // The content is parsed again with a TypeToken because
                                // RoomSystemMsg is generic: the anonymous TypeToken subclass keeps
                                // the SendScore type argument that a plain class literal would
                                // lose. This parse is outside runCatching, so data that does not
                                // fit SendScore makes Gson throw here.
                                val msgSendScore =
                                    Gson().fromJson<RoomSystemMsg<SendScore>>(message.content, type)
                                // Only the data payload is posted, not the RoomSystemMsg envelope,
                                // so subscribers receive a SendScore instance.
                                EventBus.getDefault().post(msgSendScore.data)
                            }
                            "JUDGE_DOWN" -> {
                                //连麦裁判下麦消息
                                val type = object : TypeToken<RoomSystemMsg<JudgeDown>>() {}.type
                                val msgJudgeDown =
                                    Gson().fromJson<RoomSystemMsg<JudgeDown>>(message.content, type)
                                // Subscribers that take JudgeDown receive this payload.
                                EventBus.getDefault().post(msgJudgeDown.data)
                            }
                            "CLOSE_ROOM" -> {
                                //关闭房间消息
                                EventBus.getDefault().post(CloseRoom())
                            }
                            "CHANGE_PERMISSION" -> {
                                //更改权限消息
                                val type = object : TypeToken<RoomSystemMsg<Int>>() {}.type
                                // The payload is a bare number. For example, data 3 is read as Int
                                // 3.
                                val msgChangePermission =
                                    Gson().fromJson<RoomSystemMsg<Int>>(message.content, type)
                                // Posted as a boxed Integer, so it reaches subscribers of Integer,
                                // not those of the Float posted for BROADCAST_SCORE.
                                EventBus.getDefault().post(msgChangePermission.data)
                            }
                            "FINISH_SINGING" -> {
                                //完成演唱消息
                                EventBus.getDefault().post(FinishSinging())
                            }
                            "BLOCK_MIC" -> {
                                //屏蔽麦位消息
                                val type = object : TypeToken<RoomSystemMsg<BlockMic>>() {}.type
                                val msgBlockMic =
                                    Gson().fromJson<RoomSystemMsg<BlockMic>>(message.content, type)
                                // Posts the parsed BlockMic payload.
                                EventBus.getDefault().post(msgBlockMic.data)
                            }
                            "JOIN_MIC" -> {
                                //申请上麦申请消息
                                EventBus.getDefault().post(JoinMic())
                            }
                            "BROADCAST_SCORE" -> {
                                //广播分数消息
                                val type = object : TypeToken<RoomSystemMsg<Float>>() {}.type
                                // A score such as 8.5 is read as Float 8.5.
                                val msgBroadcastScore =
                                    Gson().fromJson<RoomSystemMsg<Float>>(message.content, type)
                                // Posted as a boxed Float. This Float class is what keeps it apart
                                // from the Integer sent for CHANGE_PERMISSION.
                                EventBus.getDefault().post(msgBroadcastScore.data)
                            }
                            "TOP_SONG" -> {
                                //歌曲置顶消息
                                val type = object : TypeToken<RoomSystemMsg<TopSong>>() {}.type
                                val msgTopSong =
                                    Gson().fromJson<RoomSystemMsg<TopSong>>(message.content, type)
                                // Posts the parsed TopSong payload.
                                EventBus.getDefault().post(msgTopSong.data)
                            }
                            "KICK_OUT" -> {
                                //踢人消息
                                val type = object : TypeToken<RoomSystemMsg<KickOut>>() {}.type
                                val msgKickOut =
                                    Gson().fromJson<RoomSystemMsg<KickOut>>(message.content, type)
                                // Posts the parsed KickOut payload.
                                EventBus.getDefault().post(msgKickOut.data)
                            }
                            "REPLY_HOST" -> {
                                //主持人回复消息
                                val type = object : TypeToken<RoomSystemMsg<ReplyHost>>() {}.type
                                // Same envelope parse as the other branches, with ReplyHost as the
                                // payload type.
                                val msgReplyHost = Gson().fromJson<RoomSystemMsg<ReplyHost>>(
                                    message.content,
                                    type
                                )
                                // Posts the parsed ReplyHost payload.
                                EventBus.getDefault().post(msgReplyHost.data)
                            }
                            "NEXT" -> {
                                //下一首消息
                                val type = object : TypeToken<RoomSystemMsg<Next>>() {}.type
                                val msgNext =
                                    Gson().fromJson<RoomSystemMsg<Next>>(message.content, type)
                                // NEXT produces two events. This Next payload is posted first.
                                EventBus.getDefault().post(msgNext.data)
                                // Then UpdateCurrentSinger is posted, built from the same
                                // payload's user_id, so studio-side subscribers learn who the
                                // current singer is without reading Next themselves.
                                EventBus.getDefault().post(UpdateCurrentSinger(msgNext.data.user_id))
                            }
                            "STOP" -> {
                                //切歌消息
                                val type = object : TypeToken<RoomSystemMsg<Stop>>() {}.type
                                val msgStop =
                                    Gson().fromJson<RoomSystemMsg<Stop>>(message.content, type)
                                // Posts the parsed Stop payload.
                                EventBus.getDefault().post(msgStop.data)
                            }
                            "JUDGE_UP" -> {
                                //连麦裁判上麦消息
                                val type = object : TypeToken<RoomSystemMsg<JudgeUp>>() {}.type
                                val msgJudgeUp =
                                    Gson().fromJson<RoomSystemMsg<JudgeUp>>(message.content, type)
                                // Posts the parsed JudgeUp payload.
                                EventBus.getDefault().post(msgJudgeUp.data)
                            }
                            "HOST_UP" -> {
                                //主持人上麦消息
                                val type = object : TypeToken<RoomSystemMsg<HostUp>>() {}.type
                                val msgHostUp =
                                    Gson().fromJson<RoomSystemMsg<HostUp>>(message.content, type)
                                // Posts the parsed HostUp payload.
                                EventBus.getDefault().post(msgHostUp.data)
                            }
                            "HOST_DOWN" -> {
                                //主持人下麦消息
                                val type = object : TypeToken<RoomSystemMsg<HostDown>>() {}.type
                                val msgHostDown =
                                    Gson().fromJson<RoomSystemMsg<HostDown>>(message.content, type)
                                // Posts the parsed HostDown payload. After this last branch, any
                                // other type string falls through with no event.
                                EventBus.getDefault().post(msgHostDown.data)
                            }
                        }
                    }
                }
            }

            /*在线人数更新*/
            override fun onUpdateOnlineCount(roomID: String?, count: Int) {

            }

            /*用户更新*/
            override fun onUserUpdate(userStateList: Array<out ZegoUserState>?, updateType: Int) {

            }
        })
    }


    /*进入房间*/
    override fun getRoomInfo(targetParam: JsonObject) {
        // load is the base library's extension that takes the view and an onSuccess handler. The
        // handler unwraps the response's data field before passing it on, so the view gets the
        // room info itself, not the wrapper.
        mModel.getRoomInfo(targetParam).load(mView, onSuccess = {
            mView?.getInfoSucc(it.data)
        })
    }
}

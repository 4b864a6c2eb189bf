/*
 * Defines a typed room message envelope, the message type codes, and helpers to send and read
 * messages. sendMsg turns any object into Gson JSON and sends it through the shared Zego live room
 * instance. getData reads the "data" member back out of received JSON, which is the key Gson gives
 * RoomSystemMsg's data field.
 */
package com.dordelio.ttmic.http

import com.google.gson.Gson
import com.dordelio.ttmic.zego.ZGBaseHelper
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback
import org.json.JSONObject
import per.aniao.baselib.Toast
import per.aniao.baselib.base.BaseApp

/**
 * T is the payload type, written by Gson under the key data.
 */
class RoomSystemMsg<T>(type: String, var data: T) : BaseMsg(type)

const val BROADCAST_SCORE = "BROADCAST_SCORE" //广播打分结果



//音乐系统消息------------↓
const val START_SINGING = "START_SINGING" //开始唱歌 ,
const val FINISH_SINGING = "FINISH_SINGING" //歌曲唱完,
const val NEXT = "NEXT" //切歌
const val STOP = "STOP" //停止唱歌
//音乐系统消息------------↑

const val BLOCK = "BLOCK"
const val BLOCK_MIC = "BLOCK_MIC"
const val CHANGE_PERMISSION = "CHANGE_PERMISSION"
const val CLOSE_BLANK_MIC = "CLOSE_BLANK_MIC"
const val CLOSE_ROOM = "CLOSE_ROOM"
const val ENTER_ROOM = "ENTER_ROOM"
const val HOST_DOWN = "HOST_DOWN"
const val HOST_UP = "HOST_UP"
const val JOIN_MIC = "JOIN_MIC"
const val JUDGE_DOWN = "JUDGE_DOWN"
const val JUDGE_UP = "JUDGE_UP"
const val KICK_OUT = "KICK_OUT"
const val LEAVE_ROOM = "LEAVE_ROOM"
const val REMOVE_MANAGER = "REMOVE_MANAGER"
const val REPLY_HOST = "REPLY_HOST"
const val ROOM_CLOSED = "ROOM_CLOSED"
const val SEND_SCORE = "SEND_SCORE"
const val SET_BLANK_MIC = "SET_BLANK_MIC"
const val SET_MANAGER = "SET_MANAGER"
const val START_BLANK_MIC = "START_BLANK_MIC"
const val TOP_SONG = "TOP_SONG"



// 以 JSON 形式发送房间消息；默认回调在发送成功时提示
fun sendMsg(
        msg: Any,
        callback: IZegoRoomMessageCallback? = object : IZegoRoomMessageCallback{
            override fun onSendRoomMessage(errorCode: Int, roomId: String?, messageId: Long) {
                // Only errorCode 0 shows a toast; a failed send shows nothing.
                if (errorCode == 0) Toast(BaseApp.instance, "发送消息成功")
            }
        }
){
    // Passing null as callback replaces the default, so no toast is shown on success.
    ZGBaseHelper.sharedInstance().zegoLiveRoom.sendRoomMessage(1, 2, Gson().toJson(msg), callback)
}

fun <T> getData( msgJson: String, clz: Class<T>): T{
    // JSONObject throws if msgJson is not valid JSON or has no data key; toString turns the nested
    // value back into a JSON string for Gson to parse into clz.
    val dataJsonStr = JSONObject(msgJson).get("data").toString()
    return Gson().fromJson( dataJsonStr, clz)
}

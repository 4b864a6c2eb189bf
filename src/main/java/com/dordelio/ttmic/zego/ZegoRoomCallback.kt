/*
 * Base listener for room events whose methods all do nothing, so subclasses override only the ones
 * they need, such as custom commands, stream list updates, stream extra info, being kicked out,
 * and disconnection, temporary breaks and reconnection.
 */
package com.dordelio.ttmic.zego

import com.zego.zegoliveroom.callback.IZegoRoomCallback
import com.zego.zegoliveroom.entity.ZegoStreamInfo

open class ZegoRoomCallback : IZegoRoomCallback{
    override fun onRecvCustomCommand(userID: String?, userName: String?, content: String?, roomID: String?) {

    }

    override fun onKickOut(reason: Int, roomId: String?, message: String?) {
    }

    override fun onStreamExtraInfoUpdated(streams: Array<out ZegoStreamInfo>?, roomId: String?) {
    }

    override fun onDisconnect(errorCode: Int, roomId: String?) {
    }

    override fun onStreamUpdated(type: Int, listStream: Array<out ZegoStreamInfo>?, roomId: String?) {
    }

    override fun onTempBroken(errorCode: Int, roomId: String?) {
    }

    override fun onReconnect(errorCode: Int, roomId: String?) {
    }
}

/*
 * Base listener for room messaging with empty bodies for every event, so subclasses override only
 * what they need: normal and big room messages, online count changes and user state updates.
 */
package com.dordelio.ttmic.zego

import com.zego.zegoliveroom.callback.im.IZegoIMCallback
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage
import com.zego.zegoliveroom.entity.ZegoRoomMessage
import com.zego.zegoliveroom.entity.ZegoUserState

open class ZegoIMCallback : IZegoIMCallback{
    override fun onRecvBigRoomMessage(roomId: String?, messages: Array<out ZegoBigRoomMessage>?) {

    }

    override fun onRecvRoomMessage(roomId: String?, listMsg: Array<out ZegoRoomMessage>?) {
    }

    override fun onUpdateOnlineCount(roomId: String?, onlineCount: Int) {
    }

    override fun onUserUpdate(listUser: Array<out ZegoUserState>?, updateType: Int) {
    }
}

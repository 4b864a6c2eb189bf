@file:JvmName("ZGUser")

package com.dordelio.ttmic.zego

import com.dordelio.ttmic.app.BaseApplication
import com.zego.zegoliveroom.ZegoLiveRoom

/**
 * The signed-in user is the Zego user; with no one signed in the SDK keeps the last one set.
 */
fun setZegoUser() {
    BaseApplication.user?.let {
        ZegoLiveRoom.setUser(it.userId, it.nickName)
    }
}

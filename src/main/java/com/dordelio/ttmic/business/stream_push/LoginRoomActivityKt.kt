package com.dordelio.ttmic.business.stream_push

import android.app.Activity
import android.content.Intent

const val ROOM_TYPE ="ROOM_TYPE"
const val ROLE ="ROLE"
/**
 * Shared extra key that the push and pull activities and both launchers use for the stream ID.
 */
const val STREAM_ID_NAME ="STREAM_ID"


fun Activity.openLoginRoomActivity(type: RoomType) {
    Intent(this, LoginRoomActivity::class.java).putExtra(ROOM_TYPE, type).also {
        startActivity(it)
    }
}

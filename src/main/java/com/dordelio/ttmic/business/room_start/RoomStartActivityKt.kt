package com.dordelio.ttmic.business.room_start

import android.app.Activity
import android.content.Intent

/**
 * This starts the screen with no extras, because the form needs no input.
 */
fun Activity.openRoomStartActivity() {
    this.startActivity(Intent(this, RoomStartActivity::class.java))
}

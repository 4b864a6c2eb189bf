@file:JvmName("TempRoomsActivityKt")

package com.dordelio.ttmic.business

import android.app.Activity
import android.content.Intent

/**
 * Sends no extras, because the screen finds its family through the current user.
 */
fun Activity.openTempRoomsActivity() {
    startActivity(Intent(this, TempRoomsActivity::class.java))
}

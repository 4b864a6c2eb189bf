@file:JvmName("TakeVideoActivityKt")

package com.dordelio.ttmic.business.short_video

import android.app.Activity
import android.content.Intent

const val TAG = "TakeVideoActivity"

/**
 * Lets any Activity open the capture screen; no extras are passed.
 */
fun Activity.openTakeVideoActivity(){
    startActivity(Intent(this, TakeVideoActivity::class.java))
}

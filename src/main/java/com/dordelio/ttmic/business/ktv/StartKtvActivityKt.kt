package com.dordelio.ttmic.business.ktv

import android.app.Activity
import android.content.Intent

/**
 * Lets any Activity open the room creation form; no extras are passed.
 */
fun Activity.openStartKtvActivity() {
    startActivity(Intent(this, StartKtvActivity::class.java))
}

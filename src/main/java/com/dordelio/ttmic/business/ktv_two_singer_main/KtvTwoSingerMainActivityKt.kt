@file:JvmName("KtvTwoSingerMainActivityKt")

package com.dordelio.ttmic.business.ktv_two_singer_main

import android.app.Activity
import android.content.Intent

/**
 * Opens the screen with a plain intent that carries no extras.
 */
fun Activity.openKtvTwoSingerMainActivity() {
    startActivity(Intent(this, KtvTwoSingerMainActivity::class.java))
}

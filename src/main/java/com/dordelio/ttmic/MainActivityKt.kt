@file:JvmName("MainActivityKt")

package com.dordelio.ttmic

import android.app.Activity
import android.content.Intent

/**
 * Starts MainActivity on top of the caller and leaves the back stack intact.
 */
fun Activity.openMainActivity(){
    startActivity(Intent(this,MainActivity::class.java))
}

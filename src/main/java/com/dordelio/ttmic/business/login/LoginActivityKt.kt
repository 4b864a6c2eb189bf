package com.dordelio.ttmic.business.login

import android.app.Activity
import android.content.Intent

/**
 * Starts the login screen from any Activity; the caller is not finished.
 */
fun Activity.openLoginActivity() = startActivity(Intent(this, LoginActivity::class.java))

package com.dordelio.ttmic.business.register

import android.app.Activity
import android.content.Intent

const val REGISTER = "REGISTER"
const val BIND_PHONE = "BIND_PHONE"
const val AUTH_CODE = "AUTH_CODE"
const val TYPE = "TYPE"
/**
 * AUTH_CODE is always put as an extra; callers without a code get the default.
 */
fun Activity.openRegisterActivity(type: String , authCode: String = "") {
    startActivity(
            Intent(this, RegisterActivity::class.java)
                    .putExtra(TYPE, type)
                    .putExtra(AUTH_CODE , authCode))
}

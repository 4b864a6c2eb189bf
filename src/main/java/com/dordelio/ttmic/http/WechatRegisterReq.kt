/*
 * Carries registration fields; validateValue returns the hint text for the first failing check, or
 * an empty string once every check passes.
 */
package com.dordelio.ttmic.http

import com.dordelio.ttmic.R
import per.aniao.baselib.base.BaseApp

data class WechatRegisterReq(
    var phone: String,
    var smsCode: String,
    var sex: Int,
    var nickName: String,
    var accessToken: String
) {
    fun validateValue(): String {
        return when {
            phone.isEmpty() -> BaseApp.instance.getString(R.string.enter_phone_hint)

            smsCode.isEmpty() -> BaseApp.instance.getString(R.string.enter_code_hint)

            nickName.isEmpty() -> BaseApp.instance.getString(R.string.enter_nickname_hint)

            // Length counts UTF-16 chars, so a 13-character nickname gets this hint; sex and
            // accessToken are never checked.
            nickName.length > 12 -> BaseApp.instance
                .getString(R.string.nickname_too_long_hint)

            else -> ""
        }
    }
}

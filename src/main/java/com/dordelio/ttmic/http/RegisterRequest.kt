/*
 * Registration form data with a validator that reports only the first failing field.
 */
package com.dordelio.ttmic.http

import com.dordelio.ttmic.R
import per.aniao.baselib.base.BaseApp

// 注册请求参数
data class RegisterRequest(
    var phone: String = "", // 手机号
    var smsCode: String = "", // 验证码
    var sex: Int = 0, // 性别
    var nickName: String = "" // 昵称
) {
    /**
     * Checks run in order, so an empty phone hides every later error; a 13-character nickname
     * gives the too-long hint.
     */
    fun validateValue(): String {
        return when {
            phone.isEmpty() -> BaseApp.instance.getString(R.string.enter_phone_hint)
            smsCode.isEmpty() -> BaseApp.instance.getString(R.string.enter_code_hint)
            nickName.isEmpty() -> BaseApp.instance.getString(R.string.enter_nickname_hint)
            nickName.length > 12 -> BaseApp.instance.getString(R.string.nickname_too_long_hint)
            else -> ""
        }
    }
}

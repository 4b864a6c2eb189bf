/*
 * Carries the access token, phone and SMS code for registering with WeChat binding.
 */
package com.dordelio.ttmic.http

import com.dordelio.ttmic.R
import per.aniao.baselib.base.BaseApp

// 注册绑定微信
data class RegisterBindWechat(
    val accessToken: String,
    val phone: String, // 手机号
    val smsCode: String, // 验证码
) {
    /**
     * Returns the hint for the first empty field, or an empty string if none; accessToken is not
     * checked.
     */
    fun registeredValidate(): String {
        return when {
            phone.isEmpty() -> BaseApp.instance.getString(R.string.enter_phone_hint)
            smsCode.isEmpty() -> BaseApp.instance.getString(R.string.enter_code_hint)
            else -> ""
        }
    }
}

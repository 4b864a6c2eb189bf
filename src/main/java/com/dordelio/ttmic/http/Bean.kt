/*
 * Helpers that rebuild the stored user from a profile response and build a WeChat registration
 * request from registration details plus an auth code.
 */
package com.dordelio.ttmic.http

import com.dordelio.ttmic.app.BaseApplication

fun updateUser(profileResp: ProfileResp) {
    // Throws if no user is set yet; the id, token, family and role carry over while the other
    // fields come from the profile.
    val user = BaseApplication.user!!
    BaseApplication.user = User(
        user.userId,
        profileResp.nickName,
        profileResp.headPicPath,
        user.accessToken,
        profileResp.followering,
        profileResp.followers,
        profileResp.popularity,
        profileResp.sign,
        profileResp.nickName,
        user.familyId,
        user.role,
        profileResp.verified,
        profileResp.userType,
    )
}


fun getWechatRegisterReq(info: RegisterRequest, authCode: String): WechatRegisterReq =
    WechatRegisterReq(info.phone, info.smsCode, info.sex, info.nickName, authCode)


const val MANAGER = 40
const val JUDGE = 25
const val NORMAL = 35
const val HOST = 20

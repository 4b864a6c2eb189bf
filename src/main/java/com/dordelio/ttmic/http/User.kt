package com.dordelio.ttmic.http

import java.io.Serializable

/**
 * Not a data class, so equality is by reference. Every field has a default, giving a no-argument
 * constructor.
 */
class User(
    var userId: String = "",
    var nickName: String = "",
    var headPicPath: String = "",
    var accessToken: String = "",
    //我关注的人数
    var followering: Int = 0,
    //关注我的人数
    var followers: Int = 0,
    //累计被关注
    var popularity: Int = 0,
    var sign: String = "",
    //用户名
    var userName: String = "",
    //家族编号
    var familyId: String = "",
    //用户角色 1-普通用户, 2-家族长
    var role: Int = 0,
    //是否实名认证通过  1-已认证, 2-未认证
    var verified :Int = 2,
    //主播or用户
    var userType : Int = 1,
    //登录状态
    var loginStatus : Int = 1
) : Serializable

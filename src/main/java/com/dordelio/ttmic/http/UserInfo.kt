/*
 * Holds one user's profile and follow counts; every field has a default, so all are optional.
 */
package com.dordelio.ttmic.http

data class UserInfo(
    var followering: Int = 0,
    var followers: Int = 0,
    var headPicPath: String = "",
    var nickName: String = "",
    var popularity: Int = 0,
    var sign: Any = Any(),
    var userId: String = ""
)

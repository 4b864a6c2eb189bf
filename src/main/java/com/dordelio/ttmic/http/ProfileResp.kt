/*
 * Holds profile fields as mutable properties, mostly defaulting to zero or empty strings.
 */
package com.dordelio.ttmic.http

data class ProfileResp(
    var followering: Int = 0,
    var followers: Int = 0,
    var headPicPath: String = "",
    var nickName: String = "",
    var popularity: Int = 0,
    var sign: String = "",
    var userId: String = "",
    var verified: Int,
    var userType:Int = 1
)

/*
 * Carries nickName, sign and headPicPath, each defaulting to an empty string.
 */
package com.dordelio.ttmic.http

data class EditProfileReq(
    var nickName: String = "",
    var sign: String = "",
    var headPicPath: String = ""
)

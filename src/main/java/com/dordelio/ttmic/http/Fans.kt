/*
 * One fan's picture path, nickname, numeric status and user id, all non-null.
 */
package com.dordelio.ttmic.http

data class Fans(
    var headPicPath: String = "",
    var nickName: String = "",
    var status: Int = 0,
    var userId: String = ""
)

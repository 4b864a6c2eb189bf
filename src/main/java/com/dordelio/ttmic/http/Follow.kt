/*
 * Mutable record of one follow entry, with every field defaulting to an empty string or zero.
 */
package com.dordelio.ttmic.http

data class Follow(
    var headPicPath: String = "",
    var nickName: String = "",
    var status: Int = 0,
    var userId: String = ""
)

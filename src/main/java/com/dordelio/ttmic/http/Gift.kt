/*
 * Gift record; only type has a default (0) and only effectPicPath may be null.
 */
package com.dordelio.ttmic.http

data class Gift(
    var id: String,
    var type: Int = 0,
    var picPath: String,
    var name: String,
    var price: Double,
    var effectPicPath: String?,
    var livePopularity: Int,
    var receivedNickName: String
)

/*
 * Prepay parameter set with every field a string that defaults to empty.
 */
package com.dordelio.ttmic.http

data class WepayPrePay(
    var appId: String="",
    var nonceStr: String="",
    var packageValue: String="",
    var partnerId: String="",
    var prepayId: String="",
    var sign: String="",
    var timeStamp: String=""
)

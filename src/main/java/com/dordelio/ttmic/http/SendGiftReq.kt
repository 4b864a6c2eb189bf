/*
 * Holds a gift request as three mutable strings; each field is reassignable.
 */
package com.dordelio.ttmic.http

data class SendGiftReq(
        var goodsId: String,
        var liveId: String,
        var userId: String )

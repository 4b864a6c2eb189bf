/*
 * Mutable stream record where id, roomId and userId are nullable and streamId is not, all
 * defaulting to empty strings.
 */
package com.dordelio.ttmic.http

data class Stream(
    var id: String? = "",
    var roomId: String? = "",
    var streamId:String = "",
    var userId: String? = ""
)

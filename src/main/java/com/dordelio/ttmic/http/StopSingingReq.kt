/*
 * Mutable liveId and songId pair that can be built without arguments, since both default to empty
 * strings.
 */
package com.dordelio.ttmic.http

data class StopSingingReq(
    var liveId: String = "",
    var songId: String =  ""
)

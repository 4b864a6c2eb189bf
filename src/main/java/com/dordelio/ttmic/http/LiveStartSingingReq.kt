/*
 * Mutable data class holding liveId, pushType and songId, all required, with no defaults.
 */
package com.dordelio.ttmic.http

data class LiveStartSingingReq(var liveId: String, var pushType: Int, var songId: String)

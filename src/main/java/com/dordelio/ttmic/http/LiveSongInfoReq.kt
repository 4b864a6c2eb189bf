/*
 * Mutable data class pairing liveId with liveSongId, both defaulting to empty strings.
 */
package com.dordelio.ttmic.http

data class LiveSongInfoReq(
    var liveId: String = "",
    var liveSongId: String = ""
)

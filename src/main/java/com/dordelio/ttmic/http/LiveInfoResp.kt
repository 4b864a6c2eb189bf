/*
 * Mutable data class for a live room's details; every field defaults to empty or zero except
 * currentSong, which callers must pass, possibly null.
 */
package com.dordelio.ttmic.http

data class LiveInfoResp(
    var liveId: String = "",
    var popularity: Int = 0,
    var roomUserStreamId: String = "",
    var roleName: String = "",
    var roleType: Int = 0,
    var roomId: String = "",
    var streamList: List<Stream> = emptyList(),
    var userCount: Int = 0,
    var userHeadPicPath: String = "",
    var userName: String = "",
    var roomUserId: String = "",
    var notice: String = "",
    var currentSong: SongInfoResp?,
)

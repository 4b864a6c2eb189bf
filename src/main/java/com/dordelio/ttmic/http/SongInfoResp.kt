/*
 * Holds one song's details in a mutable data class; every property has a default, so it can be
 * built with no arguments and filled in afterwards.
 */
package com.dordelio.ttmic.http

/**
 * Unset text fields stay empty rather than null, and each instance gets its own StreamInfo.
 */
data class SongInfoResp(
    var accompanimentPath: String = "",
    var dataPath: String = "",
    var description: String = "",
    var liveSongId: String = "",
    var lrcPath: String = "",
    var name: String = "",
    var picPath: String = "",
    var playTime: Int = 0,
    var singer: String = "",
    var singerHeadPicPath: String = "",
    var singerNickName: String = "",
    var singerUserId: String = "",
    var singerUserName: String = "",
    var size: Int = 0,
    var flag: Int = 0,
    var sn: Int = 0,
    var songId: String = "",
    var streamInfo: StreamInfo = StreamInfo()
)

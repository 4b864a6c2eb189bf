/*
 * Holds one song record's user, timing, score and play fields, each mutable and defaulted.
 */
package com.dordelio.ttmic.http

/**
 * Every field has a default, so it can be built with no arguments; only actionType rejects null.
 */
data class SongDetail(
    var endTime: String? = "",
    var headPicPath: String? = "",
    var actionType: Int = 0,
    var userId: String? = "",
    var name: String? = "",
    var score: Int? = 0,
    var sn: Int? = 0,
    var songName: String? = "",
    var startTime: String? = "",
    var playStatus: Int? = 0
)

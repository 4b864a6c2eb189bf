/*
 * Groups a match id, a push type and a song id, each nullable.
 */
package com.dordelio.ttmic.http

data class ChooseSongReq(
    var matchId: String? = "",
    var pushType: Int? = 0,
    var songId: String? = ""
)

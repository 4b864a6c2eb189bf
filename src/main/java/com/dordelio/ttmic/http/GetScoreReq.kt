/*
 * Score request identifiers, all nullable strings that default to empty rather than null.
 */
package com.dordelio.ttmic.http

data class GetScoreReq(
    var matchId: String? = "",
    var matchSongId: String? = "",
    var songId : String? = "",
    var userId : String? = ""
)

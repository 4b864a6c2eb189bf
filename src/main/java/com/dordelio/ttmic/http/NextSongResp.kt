/*
 * Holds two mutable ids that default to empty but may also be null, so readers must check for
 * both.
 */
package com.dordelio.ttmic.http

data class NextSongResp(
    var matchSongId: String? = "",
    var singerUserId: String? = ""
)

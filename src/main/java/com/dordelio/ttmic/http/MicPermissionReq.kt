/*
 * Combines a matchId string with an integer reqSongRight, and both are required and immutable.
 */
package com.dordelio.ttmic.http

data class MicPermissionReq(
    val matchId: String,
    val reqSongRight: Int
)

/*
 * Holds a score submission for a match, with the user id and score.
 */
package com.dordelio.ttmic.http

data class SendScoreReq(
        val matchId :String,
        val score: Int,
        val userId: String)

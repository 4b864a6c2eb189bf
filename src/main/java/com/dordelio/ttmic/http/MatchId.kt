/*
 * Wraps one immutable matchId string, which must always be supplied when the object is built.
 */
package com.dordelio.ttmic.http

data class MatchId(
    val matchId: String
)

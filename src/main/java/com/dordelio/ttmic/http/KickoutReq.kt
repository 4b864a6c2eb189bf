/*
 * Pairs a match id with a user id in an immutable value.
 */
package com.dordelio.ttmic.http

data class KickoutReq(val matchId: String, val userId: String)

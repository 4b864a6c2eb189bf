/*
 * Pairs a live ID with a user ID; both are required and read-only.
 */
package com.dordelio.ttmic.http

data class RoomManager(
    val liveId: String,
    val userId: String
)

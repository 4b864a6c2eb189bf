/*
 * Pairs a liveId with a userId, and both are required, non-null and immutable strings.
 */
package com.dordelio.ttmic.http

data class NextSong(
    val liveId: String,
    val userId: String
)

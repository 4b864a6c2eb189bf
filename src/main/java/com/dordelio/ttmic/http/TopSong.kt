/*
 * Immutable pair of snake_case strings: song name and user id.
 */
package com.dordelio.ttmic.http

data class TopSong(
        val song_name: String,
        val user_id: String
)

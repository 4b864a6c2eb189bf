/*
 * Immutable pair of snake_case strings: user avatar and user name.
 */
package com.dordelio.ttmic.http

data class UpdateRoomAudienceMsg(
        val user_avatar: String,
        val user_name: String
)

/*
 * Pairs a nullable user id and a user name with content text; isRoomAdmin defaults to false.
 */
package com.dordelio.ttmic.http

data class Comment(
    var userId: String?,
    var userName: String,
    var content: String,
    var isRoomAdmin: Boolean = false
)

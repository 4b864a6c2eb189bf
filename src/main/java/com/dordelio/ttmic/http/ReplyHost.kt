/*
 * Reply payload with a host's approval, primary flag and stream ID.
 */
package com.dordelio.ttmic.http

data class ReplyHost(
    val is_approve: Boolean,
    val is_primary: Boolean,
    val stream_id: String,
    val host: HostUser
)

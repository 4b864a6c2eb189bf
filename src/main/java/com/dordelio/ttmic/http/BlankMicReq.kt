/*
 * Request that names a live session and a user, both defaulting to empty strings.
 */
package com.dordelio.ttmic.http

data class BlankMicReq(
    var liveId: String = "",
    var userId: String = ""
)

/*
 * Request body for notifyBE, holding a match id and a user id.
 */
package com.dordelio.ttmic.http

data class AgreeHostUp(
        var matchId: String? = "",
        var userId: String? = ""
)

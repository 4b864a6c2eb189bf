/*
 * Holds a game's match, room and stream ids; targetParam has no default and accepts Any value.
 */
package com.dordelio.ttmic.http

data class CreateGameResp(

    var matchId: String = "",
    var name: String = "",
    var roomId: String = "",
    var streamId: String = "",
    var targetParam: Any,
    var targetType: String = ""
)

/*
 * Holds status, ids and target fields; every field except targetParam has a default, status
 * starting at zero.
 */
package com.dordelio.ttmic.http

data class CreateLiveResp(
    var status: Int = 0,
    var liveId: String = "",
    var name: String = "",
    var roomId: String = "",
    var streamId: String = "",
    var targetParam: Any,
    var targetType: String = ""
)

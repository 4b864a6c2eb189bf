/*
 * Response data for notifyBE: stream id, push type, type and description text.
 */
package com.dordelio.ttmic.http

data class AgreeHostUpResp(
        var description: String? = "",
        var pushType: Int? = 0,
        var streamId: String? = "",
        var type: String? = ""
)

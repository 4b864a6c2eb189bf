/*
 * Holds one required stream id, which has no default value.
 */
package com.dordelio.ttmic.http

data class NotifyLeaveResp(val streamId: String)

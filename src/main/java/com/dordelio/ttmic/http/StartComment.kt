/*
 * Pairs a required liveId with a songId that defaults to "-1" when omitted.
 */
package com.dordelio.ttmic.http

data class StartComment(
    val liveId: String,
    val songId: String = "-1"
)

/*
 * Immutable value tying a live id to a screenshot path and content text.
 */
package com.dordelio.ttmic.http

data class TipOffReq(val liveId : String, val screenshotPath :String, val content: String)
